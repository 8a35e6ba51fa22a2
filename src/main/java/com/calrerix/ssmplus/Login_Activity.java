/*
 * Runs the login screen: it checks the typed credentials, then chains three background tasks that
 * share one progress dialog: AutoLoginTask, then GenerateTokenTask, then CheckExpiredReminderTask.
 * Each task's listener decides whether to start the next step, store the session, or stop and show
 * a managed dialog. The fields errorMessage, expiredMessage and loginExpiredMessage carry text
 * from the listeners into onCreateDialog and onPrepareDialog, so a listener must set them before
 * calling showDialog. Error codes from the token and reminder steps are mapped to dialogs in
 * checkErrorCode. The cancel button and several dialog buttons clear or downgrade the stored
 * account, then route to the main or free port-search screen.
 */
package com.calrerix.ssmplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerix.ssmplus.asynctask.AutoLoginTask;
import com.calrerix.ssmplus.asynctask.CheckExpiredReminderTask;
import com.calrerix.ssmplus.asynctask.GenerateTokenTask;
import com.calrerix.ssmplus.asynctask.LoginTaskListener;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.ExpiredReminderResult;
import com.calrerix.ssmplus.beans.LoginResult;
import com.calrerix.ssmplus.beans.LoginTokenResult;
import com.calrerix.ssmplus.common.CommonUtils;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.sqllite.FavoriteSailingScheduleDao;
import com.calrerix.ssmplus.sqllite.RecentSailingScheduleDao;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

public class Login_Activity extends Activity {

    /**
     * Application context used for preferences, tasks, DAOs and Constant calls; dialogs and
     * activity starts use the activity instance instead.
     */
    private Context ctx;

    public Button btnlogin;




    /**
     * Dialog ids for showDialog, used as case labels in onCreateDialog, so together with the
     * ID_DIALOG_ constants below (4, 11, 12, 15, 16) every value must stay distinct or the switch
     * will not compile.
     */
    public final int MISUSERID = 0;
    public final int MISPASSWORD = 1;
    public final int WRONGINFO = 2;
    public final int SERVER_ERROR = 3;
    public CheckBox cbxSavePassword;
    private TextView txTitle;
    private Button btnCancel;
    public Button btnregister;
    public TextView txtfreetry;
    public EditText txtUserID;
    public EditText txtPassword;
    public TextView txtForget;
    public TextView txtForgetPassword;
    public Button btnUpgrade;

    /**
     * Ids for the dialogs that end a login attempt after the server has answered.
     */
    public final int ID_DIALOG_LOGIN_EXPIRED = 12;
    private final int ID_DIALOG_TOKEN = 11;
    private final int ID_DIALOG_AUTHCODE_EXPIRED = 15;
    public final int ID_DIALOG_EXPIRED_REMINDER = 4;
    private final int ID_DIALOG_SUBSCRIBE_INVALID = 16;

    /**
     * Written only by LoginTask.onPostExecute.
     */
    private LoginResult loginResult;
    private Boolean issavePassword;

    private String loginfailalerttitle;
    private String inputalerttitle;

    /**
     * Captured when login is tapped and read again in the token listener, so later steps use the
     * values typed at submit time, not whatever the fields hold when the task finishes.
     */
    private String userId;
    private String password;
    private SharedPreferenceHelper sph;
    /**
     * One dialog spans all three chained tasks; each task is handed it, and it is dismissed only
     * when the chain ends, either on an error or just before the final navigation.
     */
    private ProgressDialog progressDialog;
    private String token;
    private CheckExpiredReminderTask checkExpiredTask;
    private LoginTaskListener loginListener;
    private TaskListener tokenListener;
    private GenerateTokenTask tokenTask;
    private TaskListener checkExpiredListener;
    private AutoLoginTask loginTask;
    private String userIdFromWebsite;
    private String comingActivity;
    private String loginExpiredMessage;

    /**
     * Read from the launching intent (0 when absent) and checked only by LoginTask to choose
     * between a broadcast and navigation.
     */
    private int requestCode;

    /**
     * Shared message slot: listeners write it, then call showDialog or checkErrorCode, which read
     * it to pick and fill the dialog.
     */
    private String errorMessage;
    /**
     * Auth code from the login step; passed to the token task and persisted only after the token
     * comes back without an error.
     */
    private String authCode;
    private String expiredMessage;
    private LinearLayout linearLayout1;
    private String textOK;

    private String useridalert;
    private String passwordalert;

    /**
     * Set in onCreate before initMember runs, because initMember reads it to decide whether to
     * prefill the user id field.
     */
    private boolean showUserId = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_setting_free);

        ctx = getApplicationContext();

        // Extras may be missing entirely, in which case requestCode falls back to 0 and no prefill
        // happens.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            requestCode = bundle.getInt("RequestCode");
        } else {
            requestCode = 0;
        }
        if (bundle != null) {
            comingActivity = bundle.getString("coming_activity");
            // Only a launch from Welcome_Activity prefills the user id; a null or empty extra,
            // e.g. "" with length 0, falls back to the stored USER_ID.
            if (comingActivity != null && comingActivity.equals("Welcome_Activity")) {
                userIdFromWebsite = bundle.getString("userIdFromWebsite");
                if (userIdFromWebsite == null || userIdFromWebsite.length() <= 0) {
                    Log.i("can't get user id from webiste:", String.valueOf(userIdFromWebsite));
                    userIdFromWebsite = Constant.USER_ID(ctx);
                    Log.i("userId get from shared preference:", userIdFromWebsite);
                }
                showUserId = true;
            }
        }

        sph = new SharedPreferenceHelper(getApplicationContext());
        // Blanks the stored session token every time the screen is created, before any login
        // attempt.
        sph.setSessionToken("");

        // initMember must run before setupListener, since setupListener attaches handlers to the
        // views initMember looks up; the reverse order would dereference null buttons.
        initMember();

        setupListener();

        // Kept for onConfigurationChanged, which swaps its background on rotation.
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
    }

    /**
     * Uses the decor view's window token so the keyboard hides regardless of which field has
     * focus; skipped if the service is unavailable.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void setupListener() {
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time query parameter is the current epoch in milliseconds, so every request
                // URL differs; the page opens in an external viewer as a new task.
                String url = "https://www.portal.example/en/solutions/ssmplus-subscription.htm?time=" + new Date().getTime() + "&installed=android";
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        txtForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Same pattern as the upgrade button: a timestamped address opened with
                // ACTION_VIEW in a new task.
                String url = "https://www.portal.example/en/solutions/ssmplus-forget.htm?time=" + new Date().getTime();
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        // Cancel deletes the stored user's recent and favorite schedules, nulls the saved token,
        // id, password and auth code, sets Constant's app-version and expired flags to true, and
        // clears the logged-in port settings. It then routes to the main screen if a free port
        // setting code exists, otherwise to the free port search.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecentSailingScheduleDao dao = new RecentSailingScheduleDao(ctx);
                dao.deleteAllByUser(Constant.USER_ID(ctx));
                FavoriteSailingScheduleDao faDao = new FavoriteSailingScheduleDao(ctx);
                faDao.deleteAllByUser(Constant.USER_ID(ctx));

                sph.setSessionToken(null);
                sph.setUserID(null);
                sph.setPassword(null);
                sph.setAuthCode(null);
                Constant.setAppVersion(ctx, true);
                Constant.setExpired(ctx, true);
                Constant.clearLoginedPortSetting(ctx);

                Intent intent = new Intent();
                if (sph.getFreePortSettingCode() != null && sph.getFreePortSettingCode().length() > 0) {
                    Intent freeIntent = new Intent("com.calrerix.ssmplus.FREETRY");
                    // The extras bundle is attached to freeIntent only after this broadcast call,
                    // and the main-screen intent started below carries no extras.
                    LocalBroadcastManager.getInstance(Login_Activity.this).sendBroadcast(freeIntent); //发送Intent广播到订阅者中

                    Bundle bundle = new Bundle();
                    bundle.putString("reason", "loginCancel");
                    bundle.putString("loginFrom", "Login_Activity");
                    freeIntent.putExtras(bundle);
                    intent.setClass(Login_Activity.this, SSMPLUS_Main_Activity.class);
                    startActivity(intent);
                    finish();
                } else {
                    intent.setClass(Login_Activity.this, PortSearchForFreeActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        });


        // Order of checks: a fast double tap is ignored silently, then an empty user id, then an
        // empty password each show their own dialog; only when both are non-empty does a login
        // start.
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                } else if (txtUserID.getText().length() == 0) {
                    showDialog(MISUSERID);
                } else if (txtPassword.getText().length() == 0) {
                    showDialog(MISPASSWORD);
                } else {
                    // Back may cancel the dialog, but touching outside may not; any dismissal,
                    // including the normal dismiss at the end of the chain, runs the listener
                    // below.
                    progressDialog = ProgressDialog.show(Login_Activity.this,
                            null, "Loading...");
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            // cancel(false) lets a running request finish without interruption; on
                            // an already finished AsyncTask it has no effect, so the normal
                            // end-of-chain dismissal is harmless. tokenTask is still null until
                            // the first login result has been handled, hence the check.
                            loginTask.cancel(false);
                            if (tokenTask != null)
                                tokenTask.cancel(false);
                            progressDialog.cancel();
                        }
                    });
                    userId = txtUserID.getText().toString();
                    password = txtPassword.getText().toString();
                    // The listener must be set before execute so the result reaches loginListener.
                    loginTask = new AutoLoginTask(ctx, userId, password, progressDialog);
                    loginTask.SetTaskListener(loginListener);
                    loginTask.execute();
                }
            }
        });

        // Handles the login step. Status "" clears the expired flag; status equal to
        // status_login_expiry sets it and keeps the server's description for the login-expired
        // dialog. Both continue to token generation. Any other status with a non-empty description
        // ends the chain with SERVER_ERROR. A null result leaves the screen unchanged.
        loginListener = new LoginTaskListener() {
            @Override
            public void doOnPostExecute(LoginResult result) {
                if (result != null) {
                    String status = result.getLoginStatus();
                    if (status.equals("") || status.equals(getString(R.string.status_login_expiry))) {
                        if (status.equals("")) {
                            Constant.setExpired(ctx, false);
                        } else if (status.equals(getString(R.string.status_login_expiry))) {
                            loginExpiredMessage = result.getErrorDescription();
                            Constant.setExpired(ctx, true);
                        }
                        authCode = result.getAuthCode();
                        // The token task is handed the same progress dialog, so the spinner stays
                        // up across both requests.
                        tokenTask = new GenerateTokenTask(ctx, userId, authCode, progressDialog);
                        tokenTask.SetTaskListener(tokenListener);
                        tokenTask.execute();
                    } else if (result.getErrorDescription() != null && !result.getErrorDescription().equals("")) {
                        errorMessage = result.getErrorDescription();
                        progressDialog.dismiss();
                        showDialog(SERVER_ERROR);
                    }
                }
            }
        };

        // Parses the token reply with Gson. A non-empty error description stops the chain: the
        // dialog is dismissed and checkErrorCode chooses the message. Otherwise the credentials
        // and session are persisted and the flow goes on to the expiry checks.
        tokenListener = new TaskListener() {

            @Override
            public void doOnPostExecute(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    LoginTokenResult tokenResult = gson.fromJson(result, new TypeToken<LoginTokenResult>() {
                    }.getType());
                    if (tokenResult != null) {
                        String errorCode = tokenResult.getErrorCode();
                        String errorDescription = tokenResult.getErrorDescription();
                        if (errorDescription != null && errorDescription.length() > 0) {
                            progressDialog.dismiss();
                            errorMessage = errorDescription;

                            checkErrorCode(errorCode);
                            return;
                        } else {
                            // Read before sph.setUserID so it reflects the id from before this
                            // login; the comparison below runs after the new id is stored.
                            String oldUserId = Constant.USER_ID(ctx);
                            token = tokenResult.getToken();
                            sph.setUserID(userId);
                            // The password is kept only when the save-password preference is on;
                            // otherwise null is stored.
                            sph.setPassword(sph.getSavePassword() ? password : null);
                            sph.setAuthCode(authCode);
                            Constant.saveSessionToken(Login_Activity.this, token);
                            Constant.setAppVersion(Login_Activity.this, false);
                            // On an account change, the previous user's rows are deleted, then
                            // both DAOs are asked to copy rows from an empty source id to the new
                            // user id.
                            if (!oldUserId.equals(Constant.USER_ID(ctx))) {
                                clearRecentAndFavRecordsbyUser(oldUserId);
                                RecentSailingScheduleDao dao = new RecentSailingScheduleDao(Login_Activity.this);
                                dao.asyncRecentFromFreeForPaid("", Constant.USER_ID(ctx));
                                FavoriteSailingScheduleDao faDao = new FavoriteSailingScheduleDao(Login_Activity.this);
                                faDao.asyncFavoriteFromFreeForPaid("", Constant.USER_ID(ctx));
                            }
                            // The expired flag set in loginListener decides this: expired accounts
                            // stop here with the login-expired dialog, and others go on to the
                            // reminder check.
                            if (Constant.isExpired(ctx)) {
                                progressDialog.dismiss();
                                showDialog(ID_DIALOG_LOGIN_EXPIRED);
                                return;
                            }
                            checkExpiredReminder();
                        }
                    }
                }
            }
        };
        // Final step. It does nothing unless the progress dialog exists. An error description goes
        // to checkErrorCode. Success broadcasts LOGIN, then either shows the reminder dialog or
        // opens the main screen directly. For example, isAlertReminder "yes" is upper-cased to
        // "YES" and shows the reminder.
        checkExpiredListener = new TaskListener() {

            @Override
            public void doOnPostExecute(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    if (result != null) {
                        Gson gson = new Gson();
                        ExpiredReminderResult reminderResult = gson.fromJson(result, new TypeToken<ExpiredReminderResult>() {
                        }.getType());
                        if (reminderResult != null) {
                            String errorCode = reminderResult.getErrorCode();
                            errorMessage = reminderResult.getErrorDescription();
                            if (errorMessage != null && errorMessage.length() > 0) {
                                checkErrorCode(errorCode);
                            } else {
                                Intent loginIntent = new Intent("com.calrerix.ssmplus.LOGIN");
                                LocalBroadcastManager.getInstance(Login_Activity.this).sendBroadcast(loginIntent); //发送Intent广播到订阅者中

                                Bundle bundle = new Bundle();
                                bundle.putString("loginFrom", "Login_Activity");
                                loginIntent.putExtras(bundle);
                                if (reminderResult.getIsAlertReminder() != null && reminderResult.getIsAlertReminder().toUpperCase().equals("YES")) {
                                    expiredMessage = reminderResult.getReminderContent();
                                    showDialog(ID_DIALOG_EXPIRED_REMINDER);
                                } else {
                                    Intent mainIntent = new Intent();
                                    mainIntent.setClass(Login_Activity.this, SSMPLUS_Main_Activity.class);
                                    startActivity(mainIntent);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * A new task is built on each call because an AsyncTask instance can be executed only once;
     * the shared progress dialog is passed along so the spinner stays up until the reminder
     * listener dismisses it.
     */
    private void checkExpiredReminder() {
        checkExpiredTask = new CheckExpiredReminderTask(ctx, progressDialog);
        checkExpiredTask.SetTaskListener(checkExpiredListener);
        checkExpiredTask.execute();
    }

    /**
     * Maps a server error code to a dialog: login-invalid shows the auth-code dialog, and
     * subscription-invalid first sets the expired flag, then shows its dialog. Server-unavailable
     * shows SERVER_ERROR only if a message exists. Any other non-null code shows nothing. With no
     * code, a message equal to session_expired_title shows the session dialog, and any other
     * non-empty message shows SERVER_ERROR.
     */
    private void checkErrorCode(String errorCode) {
        if (errorCode != null) {
            if (errorCode.equals(getString(R.string.ERR_LOGIN_INVALID)))
                showDialog(ID_DIALOG_AUTHCODE_EXPIRED);

            else if (errorCode
                    .equals(getString(R.string.ERR_SUBSCRIPTION_INVALID))) {

                Constant.setExpired(this, true);
                showDialog(ID_DIALOG_SUBSCRIBE_INVALID);
            } else if (errorCode
                    .equals(getString(R.string.ERR_SERVER_UNAVAILABLE))
                    && errorMessage != null && errorMessage.length() > 0) {

                showDialog(SERVER_ERROR);
            }
        } else if (errorMessage != null && errorMessage.length() > 0) {

            if (errorMessage.equals(getString(R.string.session_expired_title))) {
                showDialog(ID_DIALOG_TOKEN);

            } else
                showDialog(SERVER_ERROR);
        }
    }


    /**
     * Swaps the background to match the new orientation; any other orientation value leaves it
     * unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
        }
    }

    /**
     * Opens Forget_Password_Activity from txtForgetPassword, ignoring fast double taps.
     */
    private void setListener() {
        txtForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                } else {
                    Intent intent = new Intent();

                    intent.setClass(Login_Activity.this, Forget_Password_Activity.class);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Looks up the views, loads dialog titles and messages once into fields for onCreateDialog,
     * forces the cancel button visible, and applies the prefilled user id decided in onCreate.
     */
    public void initMember() {
        txTitle = (TextView) findViewById(R.id.txt_setting_free_title);
        txTitle.setText(getString(R.string.LO_PAGE_LOGIN_BUTTON_TEXT));
        btnlogin = (Button) findViewById(R.id.btn_setting_free_submit);
        btnCancel = (Button) findViewById(R.id.cancelButton);
        btnCancel.setVisibility(View.VISIBLE);

        btnUpgrade = (Button) findViewById(R.id.btn_setting_free_subscribe);
        txtForget = (TextView) findViewById(R.id.forget_setting_free_label);
        txtUserID = (EditText) findViewById(R.id.edit_setting_free_login);
        txtPassword = (EditText) findViewById(R.id.edit_setting_free_password);

        txtForgetPassword = (TextView) findViewById(R.id.forget_setting_free_label);
        loginfailalerttitle = getString(R.string.LO_PAGE_LOGIN_LOGINFAILALERT_TITLE);
        inputalerttitle = getString(R.string.LO_PAGE_LOGIN_INPUTALERT_TITLE);
        useridalert = getString(R.string.LO_PAGE_LOGIN_USERIDALERT_MESSAGE);
        passwordalert = getString(R.string.LO_PAGE_LOGIN_PASSWORDALERT_MESSAGE);
        textOK = getString(R.string.LO_PAGE_OK);

        if (showUserId) {
            txtUserID.setText(userIdFromWebsite);
        }

    }


    /**
     * The message is taken from errorMessage when the dialog is first built, and back cannot close
     * it. OK opens Free_Port_Search_Activity only when no free port setting code is stored;
     * otherwise the dialog just closes and the login screen stays.
     */
    public Dialog createAuthTokenExpiredDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMessage);
        builder.setNegativeButton(R.string.common_phrase_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int which) {
                        if (sph.getFreePortSettingCode() == null
                                || sph.getFreePortSettingCode().length() <= 0) {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(Login_Activity.this,
                                    Free_Port_Search_Activity.class);
                            startActivity(loginIntent);
                            finish();
                        }
                    }
                });
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Deletes both the recent and the favorite schedule rows stored for the given user id.
     */
    public void clearRecentAndFavRecordsbyUser(String userId) {
        RecentSailingScheduleDao dao = new RecentSailingScheduleDao(Login_Activity.this);
        dao.deleteAllByUser(userId);

        FavoriteSailingScheduleDao faDao = new FavoriteSailingScheduleDao(Login_Activity.this);
        faDao.deleteAllByUser(userId);
    }

    /**
     * Not cancelable. OK sets the expired flag and deletes the current user's rows when
     * Constant.getAppVersion is false. It then broadcasts FREETRY and routes to the main screen,
     * with a loginCancel bundle, if a free port setting code exists, else to the free port search.
     */
    public Dialog createSubscribeInvalidDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMessage);
        builder.setNegativeButton(R.string.common_phrase_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int which) {

                        Constant.setExpired(Login_Activity.this, true);

                        if (!Constant.getAppVersion(Login_Activity.this))
                            clearRecentAndFavRecordsbyUser(Constant.USER_ID(ctx));

                        Intent freeIntent = new Intent("com.calrerix.ssmplus.FREETRY");
                        LocalBroadcastManager.getInstance(Login_Activity.this).sendBroadcast(freeIntent); //发送Intent广播到订阅者中

                        // This local helper hides the field of the same name within this handler.
                        SharedPreferenceHelper sph = new SharedPreferenceHelper(Login_Activity.this);
                        Intent intent = new Intent();
                        if (sph.getFreePortSettingCode() != null
                                && sph.getFreePortSettingCode().length() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("reason", "loginCancel");
                            bundle.putString("loginFrom", "Login_Activity");
                            intent.setClass(Login_Activity.this, SSMPLUS_Main_Activity.class);
                            intent.putExtras(bundle);
                        } else {
                            intent.setClass(Login_Activity.this, PortSearchForFreeActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }
                });
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Managed dialogs are built once per id and then reused, so this hook, which runs before every
     * show, refreshes the text of the server-error and reminder dialogs; the other dialogs keep
     * the text from their first creation.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        if (id == SERVER_ERROR) {
            ((AlertDialog) dialog).setMessage(errorMessage);
        } else if (id == ID_DIALOG_EXPIRED_REMINDER) {
            ((AlertDialog) dialog).setMessage(expiredMessage);
        }
    }

    /**
     * Called only the first time an id is shown; unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            // The input-error dialogs' OK buttons do nothing beyond closing the dialog.
            case MISUSERID:
                dialog = new AlertDialog.Builder(this).setTitle(inputalerttitle).setMessage(useridalert)
                        .setPositiveButton(textOK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                break;

            case MISPASSWORD:
                dialog = new AlertDialog.Builder(this).setTitle(inputalerttitle).setMessage(passwordalert)
                        .setPositiveButton(textOK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                break;

            case SERVER_ERROR:
                dialog = new AlertDialog.Builder(this).setTitle(loginfailalerttitle).setMessage(errorMessage)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(textOK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                break;

            // Uses a fixed string resource, so it needs no refresh in onPrepareDialog.
            case ID_DIALOG_TOKEN:
                dialog = new AlertDialog.Builder(this).setMessage(R.string.session_expired).setPositiveButton(R.string.common_phrase_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).create();

                break;
            // OK broadcasts FREETRY, then opens the main screen if a free port setting code
            // exists, otherwise the free port search, and closes this screen.
            case ID_DIALOG_LOGIN_EXPIRED:
                dialog = new AlertDialog.Builder(this).setMessage(loginExpiredMessage)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(textOK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("com.calrerix.ssmplus.FREETRY");
                                LocalBroadcastManager.getInstance(Login_Activity.this).sendBroadcast(intent); //发送Intent广播到订阅者中

                                Intent portIntent = new Intent();
                                if (sph.getFreePortSettingCode() != null
                                        && sph.getFreePortSettingCode().length() > 0) {
                                    portIntent.setClass(Login_Activity.this, SSMPLUS_Main_Activity.class);
                                } else {
                                    portIntent.setClass(Login_Activity.this, PortSearchForFreeActivity.class);
                                }

                                startActivity(portIntent);
                                finish();
                            }
                        }).create();
                break;

            // OK broadcasts LOGIN and opens the main screen, ending the login flow.
            case ID_DIALOG_EXPIRED_REMINDER:
                dialog = new AlertDialog.Builder(this).setMessage(expiredMessage)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(textOK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("com.calrerix.ssmplus.LOGIN");
                                LocalBroadcastManager.getInstance(Login_Activity.this).sendBroadcast(intent); //发送Intent广播到订阅者中

                                Intent mainIntent = new Intent();
                                mainIntent.setClass(Login_Activity.this, SSMPLUS_Main_Activity.class);
                                startActivity(mainIntent);
                                finish();
                            }
                        }).create();
                break;
            // Both builders below are non-cancelable and read errorMessage when first created.
            case ID_DIALOG_AUTHCODE_EXPIRED:

                dialog = createAuthTokenExpiredDialog();
                break;

            case ID_DIALOG_SUBSCRIBE_INVALID:

                dialog = createSubscribeInvalidDialog();
                break;

            default:
                break;
        }
        return dialog;
    }

    /**
     * Single-step login task that calls DataService directly and handles the result itself,
     * without a listener.
     */
    private class LoginTask extends AsyncTask<Void, Integer, LoginResult> {

        String userId;
        String password;
        Boolean networkAvailable = true;
        Context mContext;

        public LoginTask(Context context, String userId, String password) {
            mContext = context;
            this.userId = userId;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            // If there is no network the task cancels itself; a cancelled AsyncTask gets
            // onCancelled instead of onPostExecute, so none of the result handling below runs.
            networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
            if (!networkAvailable) {
                cancel(true);
            }
        }

        @Override
        protected LoginResult doInBackground(Void... params) {
            LoginResult loginResult = null;
            try {
                // Any exception is swallowed and leaves the result null.
                loginResult = DataService.getLoginMessage(mContext, userId, password);
            } catch (Exception e) {
            }
            return loginResult;
        }

        @Override
        protected void onPostExecute(LoginResult result) {
            // Result "true": if setAppVersion(false) returns true, free trial is turned off. With
            // requestCode 1 the task only broadcasts to the main activity; otherwise an
            // expiry-period status goes to the main screen or the port search, depending on the
            // free port code, and any other status goes to the main screen. The screen then
            // closes. If setAppVersion returns false, or the result is "false", SERVER_ERROR is
            // shown.
            loginResult = result;
            progressDialog.dismiss();
            if (result != null && result.getResult().equals("true")) {
                if (Constant.setAppVersion(ctx, false)) {
                    sph.setFreeTrail(false);
                    if (requestCode == 1) {
                        Intent intentNotification = new Intent("com.calrerix.ssmplus.SSMPLUS_Main_Activity");
                        LocalBroadcastManager.getInstance(Login_Activity.this).sendBroadcast(intentNotification); //发送Intent广播到订阅者中
                    } else {
                        Intent intent = new Intent();

                        if (result.getLoginStatus() != null
                                && result.getLoginStatus().equals(
                                getString(R.string.LO_PAGE_EXPIRY_PERIOD))) {

                            if (sph.getFreePortSettingCode() != null
                                    && sph.getFreePortSettingCode().length() != 0) {

                                intent.setClass(Login_Activity.this,
                                        SSMPLUS_Main_Activity.class);
                            } else {
                                intent.setClass(Login_Activity.this,
                                        PortSearchForFreeActivity.class);
                            }

                        } else {

                            intent.setClass(Login_Activity.this,
                                    SSMPLUS_Main_Activity.class);
                        }

                        startActivity(intent);
                    }
                    finish();
                } else {
                    showDialog(SERVER_ERROR);
                }
            } else if (result != null && result.getResult().equals("false")) {
                showDialog(SERVER_ERROR);
            }
        }

    }
}
