/*
 * Part of the stand-in for the app's backend (see BackendServer): work gift rewards (wk/workGiftRewards/..., loopj).
 */
package standin;

final class RewardRoutes {

    static void register(BackendServer backend) {
        // 打赏记录 (GiftDetailsActivity): resultData.list of TrophyBean
        backend.on("wk/workGiftRewards/findGiftRewards", request ->
                BackendServer.page(request, backend.table("giftRewards")));
    }

    private RewardRoutes() {
    }
}
