/*
 * Pairs an Enroll with a CompetitionGroup behind public fields and plain accessors.
 */
package com.melveren.cloudpiano.bean;

public class EnrollItem {
    /**
     * Both fields start as new objects, so the getters return non-null unless a setter is given
     * null.
     */
    public Enroll enroll = new Enroll();
    public CompetitionGroup competitionGroup = new CompetitionGroup();

    public Enroll getEnroll() {
        return enroll;
    }

    public void setEnroll(Enroll enroll) {
        this.enroll = enroll;
    }

    public CompetitionGroup getCompetitionGroup() {
        return competitionGroup;
    }

    public void setCompetitionGroup(CompetitionGroup competitionGroup) {
        this.competitionGroup = competitionGroup;
    }
}
