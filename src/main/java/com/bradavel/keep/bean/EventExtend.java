/*
 * Holds two EventPkTeam references, teamBlue and teamRed, set and returned as-is; either stays
 * null until its setter runs.
 */
package com.bradavel.keep.bean;

public class EventExtend {
    private EventPkTeam teamBlue;
    private EventPkTeam teamRed;

    public EventPkTeam getTeamBlue() {
        return teamBlue;
    }

    public EventPkTeam getTeamRed() {
        return teamRed;
    }

    public void setTeamBlue(EventPkTeam teamBlue) {
        this.teamBlue = teamBlue;
    }

    public void setTeamRed(EventPkTeam teamRed) {
        this.teamRed = teamRed;
    }
}
