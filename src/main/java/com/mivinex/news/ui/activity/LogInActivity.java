/*
 * Handles sign-in either with a user name and password or through QQ or Sina Weibo authorization
 * via ShareSDK. Two text watchers track whether both fields are non-empty, and checkOK switches
 * the submit button's color, background and clickability to match. A password login sends a
 * user-login request. A finished third-party authorization reaches onComplete, which sends an
 * add-user request carrying the platform's user id, name, icon and platform name. Both responses
 * arrive in onRequestSucess, which reads the JSON "num" code and, on success, saves the user id,
 * nickname and icon through Utility and sets Constant.hadLogIn. It then returns result code 5 with
 * the nickname and finishes. One progress dialog covers both flows and is dismissed on success,
 * error, cancel and authorization failure.
 */
package com.mivinex.news.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.baidu.navisdk.R;
import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogInActivity extends RequestActivity implements View.OnClickListener, PlatformActionListener {
    private EditText loginUserName;
    private EditText loginUserPassword;
    private TextView loginCommit;
    /**
     * Hold the last submitted values; the name is also what gets saved as "user_name" after a
     * password login.
     */
    private String loginUserNameString = "";
    private String loginUserPassWordString = "";
    private String currentLoginName;
    /**
     * Used as the waiting dialog for password logins too, not only for third-party ones.
     */
    private ProgressDialog mThirdPartyDialog;
    private TextView mTitle;
    private TextView registerTextView;
    /**
     * Starts true because a stored name is usually prefilled; initAllMembers clears it when that
     * name is empty. passwordOK starts false because the password field always starts empty.
     */
    private boolean userNameOK = true;
    private boolean passwordOK = false;
    private View passwordDel;
    private InputMethodManager manager;

    @Override
    public int getContentViewId() {
        return R.layout.nsdk_layout_newer_guide_dialog;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        loginCommit = (TextView) findViewById(com.mivinex.news.gudao.R.id.login_commit_button);
        loginUserName = (EditText) findViewById(com.mivinex.news.gudao.R.id.login_username_et);
        // Prefills the name from the last successful password login saved under "user_name".
        currentLoginName = ITVApplication.sharedPreferences.getString("user_name", "");
        // A stored name longer than 20 characters is dropped: a 21-character value leaves the
        // field empty and userNameOK false.
        if(currentLoginName.length()>20){
            currentLoginName="";
        }
        if(TextUtils.isEmpty(currentLoginName)){
            userNameOK = false;
        }
        loginUserName.setText(currentLoginName);
        // Selects the whole prefilled name, so the first keystroke replaces it.
        loginUserName.setSelection(0, currentLoginName.length());
        loginUserPassword = (EditText) findViewById(com.mivinex.news.gudao.R.id.login_password_et);
        mTitle = (TextView) findViewById(com.mivinex.news.gudao.R.id.title_tv);
        mTitle.setText(com.mivinex.news.gudao.R.string.login_button_text);
        registerTextView = (TextView) findViewById(com.mivinex.news.gudao.R.id.right_tv);
        registerTextView.setText(com.mivinex.news.gudao.R.string.register_button_text);
        registerTextView.setVisibility(View.VISIBLE);
        registerTextView.setOnClickListener(this);
        loginCommit.setOnClickListener(this);
        findViewById(com.mivinex.news.gudao.R.id.back_ib).setOnClickListener(this);

        mThirdPartyDialog = new ProgressDialog(context);
        mThirdPartyDialog.setMessage(getString(com.mivinex.news.gudao.R.string.going_to_login_and_wait));
        // Outside touches cannot dismiss the dialog while a login or an authorization is pending.
        mThirdPartyDialog.setCanceledOnTouchOutside(false);

        // The SDK is initialised here, before onClick asks it for the QQ or Weibo platform.
        ShareSDK.initSDK(context);
        findViewById(com.mivinex.news.gudao.R.id.login_qq).setOnClickListener(this);
        findViewById(com.mivinex.news.gudao.R.id.login_sina).setOnClickListener(this);
        passwordDel = findViewById(com.mivinex.news.gudao.R.id.login_password_delete_icon);
        passwordDel.setOnClickListener(this);
        loginUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character counts, even spaces; whitespace is rejected only when the button
                // is pressed.
                if (s.toString().length() > 0) {
                    userNameOK = true;
                } else {
                    userNameOK = false;
                }
                checkOK();

            }
        });
        loginUserPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear-password icon is visible only while the password field has text.
                if (s.length() != 0){
                    passwordDel.setVisibility(View.VISIBLE);
                }
                else {
                    passwordDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    passwordOK = true;
                } else {
                    passwordOK = false;
                }
                checkOK();

            }
        });
        // Must come after setOnClickListener, which makes a view clickable, so the button starts
        // disabled until both watchers report text.
        loginCommit.setClickable(false);
    }

    private void checkOK() {
        // Enabled only when both flags are true; for example, a prefilled name with an empty
        // password keeps the button grey and unclickable.
        if (userNameOK && passwordOK) {
            loginCommit.setTextColor(getResources().getColor(com.mivinex.news.gudao.R.color.color_00cccd));
            loginCommit.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_userinfo);
            loginCommit.setClickable(true);
        } else {
            loginCommit.setTextColor(getResources().getColor(com.mivinex.news.gudao.R.color.color_666666));
            loginCommit.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_up);
            loginCommit.setClickable(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.mivinex.news.gudao.R.id.login_password_delete_icon:
                // Clearing the text fires the password watcher, which sets passwordOK to false and
                // disables the button again.
                loginUserPassword.setText("");
                break;
            case com.mivinex.news.gudao.R.id.login_commit_button:
                loginUserNameString = loginUserName.getEditableText().toString();
                loginUserPassWordString = loginUserPassword.getEditableText().toString();
                // A whitespace-only name or password passes the watchers but is caught here by the
                // trimmed check, for example "   " shows the empty-name toast.
                if (TextUtils.isEmpty(loginUserNameString.trim())) {
                    Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.user_name_cannot_empty));
                } else {
                    if (TextUtils.isEmpty(loginUserPassWordString.trim())) {
                        Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.password_cannot_empty));
                    } else {
                        startLogin(loginUserNameString, loginUserPassWordString);
                    }
                }
                break;
            case com.mivinex.news.gudao.R.id.login_qq:
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(this); // 设置分享事件回调
                // Clearing the stored authorization makes showUser ask the user to authorise again
                // instead of reusing an earlier account.
                qq.removeAccount();
                // Asks for the current user's profile; the outcome comes back through onComplete,
                // onError or onCancel on this listener.
                qq.showUser(null);
                mThirdPartyDialog.show();
                break;
            case com.mivinex.news.gudao.R.id.login_sina:
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.setPlatformActionListener(this); // 设置分享事件回调
                sina.removeAccount();
                sina.showUser(null);
                mThirdPartyDialog.show();
                break;
            case com.mivinex.news.gudao.R.id.right_tv:
                Intent intent = new Intent(this, RegisterActivity.class);
                // Request code 6 is the one onActivityResult checks for the registration outcome.
                startActivityForResult(intent, 6);
                break;
            case com.mivinex.news.gudao.R.id.back_ib:
                finish();
                break;
        }
    }

    private void startLogin(String loginUserName, String loginUserPassword) {
        mThirdPartyDialog.show();
        List<Request> requests = new ArrayList<>();
        Request loginRequest = new Request(ITvRequestFactory.REQUEST_TYPE_GET_USER_LOGIN);
        // Both values are trimmed before sending, so "  bob " goes out as "bob", while the
        // untrimmed field text is what is saved as "user_name" later.
        loginRequest.put("userName", loginUserName.trim());
        loginRequest.put("passwd", loginUserPassword.trim());
        loginRequest.put("type", "userLogin");
        requests.add(loginRequest);
        launchRequest(requests);
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        // The dialog is dismissed for every response, before the result is inspected.
        if (mThirdPartyDialog.isShowing()) {
            mThirdPartyDialog.dismiss();
        }
        // A null bundle gives only the empty-result toast; the request type is not examined.
        if (resultData == null) {
            Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.get_empty_result));
        } else {
            switch (request.getRequestType()) {
                case ITvRequestFactory.REQUEST_TYPE_GET_ADD_USER:
                    // Like other results, the JSON string is stored under the request type turned
                    // into a string.
                    String thirdPartyResult = resultData.getString("" + request.getRequestType());
                    if (!TextUtils.isEmpty(thirdPartyResult)) {
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(thirdPartyResult);
                        JsonObject result = el.getAsJsonObject();
                        String num = result.get("num").getAsString();
                        // Both "1" and "2" count as a successful third-party login; any other code
                        // gives the system-error toast.
                        if ("1".equals(num) || "2".equals(num)) {
                            // Gson returns null for a missing key, so an absent userId, nickName
                            // or userIcon causes an exception here, caught as a system-error toast
                            // without saving a partial login.
                            try {
                                String userId = result.get("userId").getAsString();
                                String nickName = result.get("nickName").getAsString();
                                String mini_img = result.get("userIcon").getAsString();
                                Utility.saveString("user_id", userId);
                                Utility.saveString("user_nick_name", nickName);
                                Utility.saveString("mini_img", mini_img);
                                Utility.saveBoolean("user_is_login", true);
                                Constant.hadLogIn = true;
                                Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.login_sucess));
                                Intent intentRG = new Intent();
                                intentRG.putExtra("nickName", nickName);
                                // Result code 5 with a "nickName" extra is what a calling screen
                                // receives after any successful login.
                                setResult(5, intentRG);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.system_error));
                            }
                        } else if ("9".equals(num)) {
                            Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.system_error));
                        } else {
                            Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.system_error));
                        }
                    } else {
                        Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.get_empty_result));
                    }
                    break;
                case ITvRequestFactory.REQUEST_TYPE_GET_USER_LOGIN:
                    String result = resultData.getString("" + request.getRequestType());
                    if (result != null) {
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(result);
                        JsonObject results = el.getAsJsonObject();
                        String num = results.get("num").getAsString();
                        // Only "1" is success; "2" means the name or password was rejected.
                        if ("1".equals(num)) {
                            String userId = results.get("userId").getAsString();
                            String nickName = results.get("nickName").getAsString();
                            Utility.saveString("user_id", userId);
                            Utility.saveString("user_nick_name", nickName);
                            // When the response has no icon, an empty string is stored, so an
                            // earlier user's icon is not kept.
                            if (results.has("userIcon")){
                                Utility.saveString("mini_img", results.get("userIcon").getAsString());
                                Log.d("LoginTag",""+ results.get("userIcon").getAsString());
                            }
                            else{
                                Utility.saveString("mini_img", "");
                            }
                            // Saving the submitted name here is what prefills the field next time;
                            // the third-party path does not save it.
                            Utility.saveString("user_name", loginUserNameString);
                            Utility.saveBoolean("user_is_login", true);
                            Constant.hadLogIn = true;
                            Intent intentRG = new Intent();
                            intentRG.putExtra("nickName", nickName);
                            setResult(5, intentRG);
                            finish();
                        } else if ("2".equals(num)) {
                            Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.cannot_find_user_name_or_password_error));
                        } else if ("3".equals(num)) {
                            Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.system_error));
                        } else {
                            Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.system_error));
                        }
                    } else {
                        Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.get_empty_result));
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onRequestError(int exceptionType) {
        // Dismisses the dialog before the base class reports the error.
        if (mThirdPartyDialog != null){
            mThirdPartyDialog.dismiss();
        }
        super.onRequestError(exceptionType);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (mThirdPartyDialog != null) {
            mThirdPartyDialog.dismiss();
        }
        // Shown when the user backs out of the platform's authorization screen.
        Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.cancel_authorized));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // success
        if (action == Platform.ACTION_USER_INFOR) {
            List<Request> requests = new ArrayList<>();
            Request loginRequest = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ADD_USER);
            loginRequest.put("userName", platform.getDb().getUserId());
            loginUserNameString = platform.getDb().getUserId();
            // Every third-party account sends this same fixed passwd value, while platformType
            // tells the server where the account came from.
            loginUserPassWordString = "THIRD_PARTY_PASSWORD_PLACEHOLDER";
            loginRequest.put("passwd", loginUserPassWordString);
            loginRequest.put("nickName", platform.getDb().getUserName());
            // The platform name, for example QQ.NAME or SinaWeibo.NAME, identifies the source of
            // the account.
            loginRequest.put("platformType", platform.getName());
            loginRequest.put("userIcon", platform.getDb().getUserIcon());
            requests.add(loginRequest);
            // The response comes back to onRequestSucess under the add-user request type.
            launchRequest(requests);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (mThirdPartyDialog != null) {
            mThirdPartyDialog.dismiss();
        }
        // Authorization failures show their own toast, separate from server-side login errors.
        Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.authorized_error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                // Registration may return "userLogin" = true when it already signed the user in;
                // this screen then closes too, without setting a result of its own.
                if(data!=null&&data.getBooleanExtra("userLogin",false)){
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches that no child view consumed, so tapping empty space hides the
        // keyboard. With HIDE_NOT_ALWAYS, a keyboard the user opened explicitly stays open.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

}
