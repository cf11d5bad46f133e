/*
 * Confirmation dialog that previews a TeamModel and then submits it to the server, either as a new
 * group or as an edit of an existing one. setTeamModel must be called before the dialog is shown,
 * because onStart binds every view from the model and builds the loading dialog that doCreateTeam
 * uses. Tapping confirm posts the model's fields, including a local cover file when there is one.
 * On success the dialog dismisses itself and calls the OnTeamCreateSuccess callback; on failure it
 * stays open.
 */
package com.belnedex.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.Constants;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;

import java.io.File;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CreateTeamConfirmDialog extends Dialog {
    public CreateTeamConfirmDialog(@NonNull Context context) {
        super(context);
    }


    public CreateTeamConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    protected CreateTeamConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Source of every displayed and submitted value; an empty id means create and a non-empty id
     * means edit.
     */
    private TeamModel teamModel = null;
    private TextView tv_group_name;
    private TextView tv_team_count;
    private SimpleDraweeView sdv_team_avatar;
    private SimpleDraweeView sdv_team_creator_avatar;
    private TextView tv_team_creator;
    private TextView tv_team_type;
    private TextView tv_team_desc;
    private TextView tv_team_mode;
    private Button btn_confirm;

    /**
     * Replaces the internal handler entirely; this only reaches the views if called before
     * onCreate attaches it, and the replacement must then handle confirm, close and agreement
     * clicks itself.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Default handler shared by the confirm button, the close icon and the agreement row,
     * dispatched by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    doCreateTeam();
                    break;
                case R.id.iv_dialog_close:
                    dismiss();
                    break;
                case R.id.ll_zgxy:
                    NewNewsActivity.jump(getContext(), "", "职工社区协议", Constants.ZGSQ_XY);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_team_confirm);
        tv_group_name = findViewById(R.id.tv_group_name);
        tv_team_count = findViewById(R.id.tv_team_count);
        sdv_team_avatar = findViewById(R.id.sdv_team_avatar);
        sdv_team_creator_avatar = findViewById(R.id.sdv_team_creator_avatar);
        tv_team_creator = findViewById(R.id.tv_team_creator);
        tv_team_type = findViewById(R.id.tv_team_type);
        tv_team_desc = findViewById(R.id.tv_team_desc);
        tv_team_mode = findViewById(R.id.tv_team_mode);
        btn_confirm = findViewById(R.id.btn_confirm);

        findViewById(R.id.ll_zgxy).setOnClickListener(onClickListener);
        findViewById(R.id.btn_confirm).setOnClickListener(onClickListener);
        findViewById(R.id.iv_dialog_close).setOnClickListener(onClickListener);
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;//高度可设置为内容包裹
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onStart() {
        // onStart runs on every show, so the views and the loading dialog are rebuilt from the
        // current teamModel each time the dialog reappears.
        super.onStart();

        tv_group_name.setText(teamModel.getGroupName());
        // Appending "" turns the int count into text; passing the int directly would be treated as
        // a string resource id.
        tv_team_count.setText(teamModel.getMemberNum() + "");
        // A cover beginning with "http" is already remote, as in doCreateTeam.
        sdv_team_avatar.setImageURI(Uri.parse(teamModel.getCover().startsWith("http") ? teamModel.getCover() : "file:///" + teamModel.getCover()));
        // The creator shown is always the signed-in user from App, not a field of the model.
        tv_team_creator.setText(App.getInstance().getUserInfo().getNickName());
        sdv_team_creator_avatar.setImageURI(Uri.parse(App.getInstance().getUserInfo().getAvatar()));
        tv_team_desc.setText(teamModel.getIntroduce());
        // Display mode 0 shows as public; any other value shows the group label.
        tv_team_mode.setText(teamModel.getTeamModel() == 0 ? "公开" : "小组");
        tv_team_type.setText(teamModel.getTeamTypeName());

        // The id decides the loading text and the button label, using the same create/edit test as
        // doCreateTeam.
        if (!TextUtils.isEmpty(teamModel.getId())) {
            loadingDialog = CommonUtils.getLoadingDialog(getContext(), "小组更新中..");
            btn_confirm.setText("确认更新");
        } else {
            loadingDialog = CommonUtils.getLoadingDialog(getContext(), "小组创建中..");
            btn_confirm.setText("确认创建");
        }

    }

    protected SweetAlertDialog loadingDialog;

    public void doCreateTeam() {

        // Depends on onStart having run, since that is where loadingDialog is created.
        loadingDialog.show();

        RequestParams params = null;
        // Empty id posts to createGroup; otherwise editGroup is called with the id sent as
        // groupId.
        if (TextUtils.isEmpty(teamModel.getId())) {
            params = new RequestParams(WebUtils.getRequestUrl("interact/createGroup"));
        } else {
            params = new RequestParams(WebUtils.getRequestUrl("interact/editGroup"));
            params.addBodyParameter("groupId", teamModel.getId());
        }

        // Only a local path is uploaded as the avatar file; an http cover is already remote and is
        // not resent.
        if (!teamModel.getCover().startsWith("http"))
            params.addBodyParameter("avatar", new File(teamModel.getCover()));
        params.addBodyParameter("name", teamModel.getGroupName());
        // Numeric fields are sent as decimal strings; the display mode goes out as displayType and
        // the member count as maxMember.
        params.addBodyParameter("type", teamModel.getTeamType() + "");
        params.addBodyParameter("introduce", teamModel.getIntroduce());
        params.addBodyParameter("displayType", teamModel.getTeamModel() + "");
        params.addBodyParameter("maxMember", teamModel.getMemberNum() + "");

        WebUtils.doPost(params, new RequestCallBack() {


            @Override
            public void onSuccessBack(JSONObject object) {
                loadingDialog.dismiss();
                Toast.makeText(getContext(), object.optString("message"), Toast.LENGTH_SHORT).show();
                dismiss();
                // The dialog dismisses before the owner is notified; the toast text comes from the
                // response's message field.
                onTeamCreateSuccess.onTeamCreateSuccess();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                super.onFailBack(jsonObject);
                // After the base handling, only the loading dialog is closed; this dialog stays
                // open so the user can confirm again.
                loadingDialog.dismiss();
            }

            @Override
            public void onError() {
                super.onError();
                // Ends the same way as onFailBack: spinner closed, dialog left open.
                loadingDialog.dismiss();
            }
        });
    }

    public void setTeamModel(TeamModel teamModel) {
        this.teamModel = teamModel;
    }

    private OnTeamCreateSuccess onTeamCreateSuccess;

    public interface OnTeamCreateSuccess {
        void onTeamCreateSuccess();
    }

    public void setOnTeamCreateSuccess(OnTeamCreateSuccess onTeamCreateSuccess) {
        this.onTeamCreateSuccess = onTeamCreateSuccess;
    }
}
