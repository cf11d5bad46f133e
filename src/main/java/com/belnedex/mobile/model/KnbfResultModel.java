/*
 * Parses the review trail of an assistance application into records of node name, review time and
 * remark. The class is Serializable and getKnbfList returns a concrete ArrayList, so the whole
 * list can travel as a Serializable extra; a null array yields an empty list and missing keys
 * yield empty strings.
 */
package com.belnedex.mobile.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帮扶申请的一条审核记录
 */
public class KnbfResultModel implements Serializable {
    private String nodeName;
    private String auditTime;
    private String remark;

    public static ArrayList<KnbfResultModel> getKnbfList(JSONArray array) {
        ArrayList<KnbfResultModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            KnbfResultModel model = new KnbfResultModel();
            model.nodeName = json.optString("nodeName");
            model.auditTime = json.optString("auditTime");
            model.remark = json.optString("remark");
            list.add(model);
        }
        return list;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getRemark() {
        return remark;
    }
}
