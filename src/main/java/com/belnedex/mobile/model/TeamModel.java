/*
 * Parses groups into Serializable models carrying name, cover, member count, join state,
 * introduction, display mode and type. joinType is the only field with a setter, so it is the one
 * value that can change after parsing, while everything else stays as received.
 */
package com.belnedex.mobile.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小组；joinType 0 可加入，1 已加入，2 满员
 */
public class TeamModel implements Serializable {
    private String id;
    private String groupName;
    private String cover;
    private int memberNum;
    private int joinType;
    private String introduce;
    private int teamModel;
    private int teamType;
    private String teamTypeName;

    public static List<TeamModel> getTeamModels(JSONArray array) {
        List<TeamModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            TeamModel team = new TeamModel();
            team.id = json.optString("id");
            team.groupName = json.optString("groupName");
            team.cover = json.optString("cover");
            team.memberNum = json.optInt("memberNum");
            // A missing joinType reads as 0, so such a group counts as joinable under the class
            // comment; likewise a missing teamModel reads as 0, the public display mode.
            team.joinType = json.optInt("joinType");
            team.introduce = json.optString("introduce");
            team.teamModel = json.optInt("teamModel");
            team.teamType = json.optInt("teamType");
            team.teamTypeName = json.optString("teamTypeName");
            list.add(team);
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCover() {
        return cover;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public int getJoinType() {
        return joinType;
    }

    /**
     * Changes only this local copy; for example setting 1 marks the group as joined per the class
     * comment, and no request is sent.
     */
    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public String getIntroduce() {
        return introduce;
    }

    // 展示方式：0 公开
    public int getTeamModel() {
        return teamModel;
    }

    public int getTeamType() {
        return teamType;
    }

    public String getTeamTypeName() {
        return teamTypeName;
    }
}
