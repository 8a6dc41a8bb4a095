/*
 * Part of the stand-in for the app's backend (see BackendServer): work rewards, loopj paths. Gifts
 * (wk/workGiftRewards/...): gift records, a work's gift counts, the gifts a user received, giving a gift; tips in gold
 * beans (wk/workRewards/...): a work's tips and tipping, paid from the tipper's wallet (tables of competition.json).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Handles gift and bean-tip paths against shared JSON tables, and the list paths filter rows
 * through rows(). Giving a gift finds the work's gift row and charges amount times its beanAmount
 * through pay. It then raises the row's number and appends matching rows to personRewards and
 * giftRewards. Tipping checks that the work exists and the bean count is positive, charges the
 * tipper, adds to the work's rewardsBeanAmount and appends a workRewards row. pay checks the
 * wallet before it deducts and logs a negative transaction, so a refused payment changes nothing.
 * user() returns a blank row for an unknown id.
 */
final class RewardRoutes {

    static void register(BackendServer backend) {
        // 一个作品的一种礼物的赠送记录 (GiftDetailsActivity): JSON {workId, giftId, page}, resultData.list of TrophyBean
        backend.on("wk/workGiftRewards/findGiftRewards", request -> BackendServer.page(request,
                rows(rows(backend.table("giftRewards"), "workId", request.param("workId")), "giftId", request.param("giftId"))));
        // 作品收到的礼物数量 (MusicWorkDetalisActivity): resultData 是 WorkGiftBean 数组
        backend.on("wk/workGiftRewards/findWorkRewardCount", request ->
                BackendServer.ok(rows(backend.table("workGifts"), "workId", request.param("workId"))));
        // 我收到的礼物 (MyGiftActivity): JSON {page, userId}, resultData.list of GiftBean
        backend.on("wk/workGiftRewards/findPersonRewards", request ->
                BackendServer.page(request, rows(backend.table("personRewards"), "userId", request.param("userId"))));
        // 送礼物 (GiveTrophyActivity): JSON {workId, workGiftId, amount, userId}, 每个礼物按其金豆价从钱包扣
        backend.on("wk/workGiftRewards/onymousRewardWork", request -> {
            JsonObject gift = null;
            for (JsonElement e : rows(backend.table("workGifts"), "workId", request.param("workId"))) {
                if (e.getAsJsonObject().get("giftId").getAsString().equals(request.param("workGiftId"))) gift = e.getAsJsonObject();
            }
            if (gift == null) return BackendServer.refuse("1", "礼物不存在");
            int amount = Integer.parseInt(request.param("amount"));
            if (!pay(backend, request.param("userId"), amount * gift.get("beanAmount").getAsInt(), "送礼物", gift.get("giftName").getAsString())) {
                return BackendServer.refuse("1", "金豆不足，请先充值");
            }
            gift.addProperty("number", String.valueOf(gift.get("number").getAsInt() + amount));
            JsonObject work = CompetitionRoutes.work(backend, request.param("workId"));
            JsonObject giver = user(backend, request.param("userId"));
            JsonObject received = new JsonObject();
            received.addProperty("userId", work.get("authorId").getAsString());
            received.add("giftName", gift.get("giftName"));
            received.add("giftImage", gift.get("giftImage"));
            received.addProperty("number", String.valueOf(amount));
            received.addProperty("beanAmount", String.valueOf(amount * gift.get("beanAmount").getAsInt()));
            received.addProperty("rewardsTime", now());
            received.addProperty("benefactorId", request.param("userId"));
            received.add("benefactorHeadpic", giver.get("headpic"));
            received.add("benefactorName", giver.get("niceng"));
            backend.table("personRewards").add(received);
            JsonObject record = received.deepCopy();
            record.addProperty("workId", request.param("workId"));
            record.add("giftId", gift.get("giftId"));
            backend.table("giftRewards").add(record);
            JsonObject given = new JsonObject();
            given.addProperty("workGiftId", gift.get("giftId").getAsString());
            given.addProperty("amount", gift.get("number").getAsString());
            given.addProperty("beanAmount", received.get("beanAmount").getAsString());
            JsonObject reply = BackendServer.ok(given);
            reply.addProperty("replyMsg", "赠送成功");
            return reply;
        });
        // 作品的金豆打赏记录 (EnjoyRecordActivity): JSON {workId, page}, resultData.list of EnjoyBean
        backend.on("wk/workRewards/findWorkRewards", request ->
                BackendServer.page(request, rows(backend.table("workRewards"), "workId", request.param("workId"))));
        // 打赏金豆 (RewardActivity): JSON {beanAmount, workId, benefactorId, comment}; 钱包不够时拒绝 (页面转去购买金豆)
        backend.on("wk/workRewards/doOnymousWorkRewards", request -> {
            JsonObject work = CompetitionRoutes.work(backend, request.param("workId"));
            if (work == null) return BackendServer.refuse("1", "作品不存在");
            int beans = Integer.parseInt(request.param("beanAmount"));
            if (beans <= 0) return BackendServer.refuse("1", "请选择打赏的数量");
            if (!pay(backend, request.param("benefactorId"), beans, "打赏", work.get("title").getAsString())) {
                return BackendServer.refuse("1", "金豆不足，请先充值");
            }
            work.addProperty("rewardsBeanAmount", String.valueOf(work.get("rewardsBeanAmount").getAsInt() + beans));
            JsonObject giver = user(backend, request.param("benefactorId"));
            JsonObject reward = new JsonObject();
            reward.addProperty("id", UUID.randomUUID().toString());
            reward.addProperty("workId", request.param("workId"));
            reward.addProperty("beanAmount", String.valueOf(beans));
            reward.addProperty("benefactorId", request.param("benefactorId"));
            reward.add("benefactorName", giver.get("niceng"));
            reward.add("benefactorHeadpic", giver.get("headpic"));
            reward.addProperty("createDate", now());
            reward.addProperty("comment", request.param("comment"));
            backend.table("workRewards").add(reward);
            JsonObject reply = BackendServer.ok("");
            reply.addProperty("replyMsg", "打赏成功");
            return reply;
        });
    }

    /** Takes beans from a user's wallet, with a transaction record; false (nothing taken) when it holds too few. */
    static boolean pay(BackendServer backend, String userId, int beans, String type, String object) {
        JsonObject wallet = CompetitionRoutes.wallet(backend, userId);
        int left = wallet.get("beanAmount").getAsInt();
        if (left < beans) return false;
        wallet.addProperty("beanAmount", left - beans);
        JsonObject record = new JsonObject();
        record.addProperty("id", UUID.randomUUID().toString());
        record.addProperty("userId", userId);
        record.addProperty("transactType", type);
        record.addProperty("transactObject", object);
        record.addProperty("transactTime", now());
        record.addProperty("transactAmount", "-" + beans);
        backend.table("transactRecords").add(record);
        return true;
    }

    /** The users row of an id (seed.json "users"), or a blank one. */
    static JsonObject user(BackendServer backend, String userId) {
        for (JsonElement e : backend.table("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        JsonObject blank = new JsonObject();
        blank.addProperty("id", String.valueOf(userId));
        blank.addProperty("niceng", "");
        blank.addProperty("headpic", "");
        return blank;
    }

    /** The rows of a table whose field equals value. */
    static JsonArray rows(JsonArray table, String field, String value) {
        JsonArray some = new JsonArray();
        for (JsonElement e : table) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) some.add(e);
        }
        return some;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private RewardRoutes() {
    }
}
