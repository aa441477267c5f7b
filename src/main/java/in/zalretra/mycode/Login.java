/*
 * Entry screen that either forwards a remembered user straight to MainActivity or runs a PIN login
 * against Firestore. onCreate calls CheckLoginStatus first: once the first-use flag is set and the
 * remembered flag is "Yes", it restores the id and table name from the "User" preferences and
 * opens MainActivity; before the first-use flag is set, it runs VersionCheck instead. The login
 * button checks both fields and calls LoginUser, which reads Users/<id>, rejects inactive users,
 * compares the PIN, writes the preferences and opens MainActivity. loggedUserId and TableName are
 * public static, so they outlive this instance.
 */
package in.zalretra.mycode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import in.zalretra.mycode.getters.User;
import in.zalretra.one.OneAlert;
import in.zalretra.one.OneProgress;
import in.zalretra.one.OneSharedPref;
import in.zalretra.one.OneToast;
import in.zalretra.one.OneVersion;

import java.util.Objects;

public class Login extends AppCompatActivity {
    FirebaseFirestore database;
    OneProgress mProgress;
    OneSharedPref oneSharedPref;

    EditText userNameEditTxt, pinEditTxt;
    TextView forgotPasswordTxt,textIntro,textCreateAccount,textAboutUs;
    Button loginBtn;
    CheckBox rememberCheckBx;
    /**
     * Filled from OneVersion.Check inside VersionCheck and compared with AppVersionServer.
     */
    String AppVersionLocal = "";

    /**
     * These two are written only by VersionCheck, from the Version and Package fields of
     * MyCode/AppVersion.
     */
    public static String AppVersionServer = "";
    public static String AppUrl = "";
    /**
     * Set to the user id on a successful login, and restored from preferences (or rebuilt from the
     * id) in CheckLoginStatus.
     */
    public static String TableName = "";

    public static String loggedUserId,loggedUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        userNameEditTxt = findViewById(R.id.userNameEditTxt);
        pinEditTxt = findViewById(R.id.pinEditTxt);
        loginBtn = findViewById(R.id.loginBtn);
        rememberCheckBx = findViewById(R.id.rememberCheckBx);
        forgotPasswordTxt = findViewById(R.id.forgotPasswordTxt);
        textIntro = findViewById(R.id.textIntro);
        textCreateAccount = findViewById(R.id.textCreateAccount);
        textAboutUs = findViewById(R.id.textAboutUs);

        database = FirebaseFirestore.getInstance();
        mProgress = new OneProgress(this);
        oneSharedPref = new OneSharedPref(this, "User");

        // Runs before any listener is attached. It starts MainActivity without calling finish, so
        // this screen stays underneath it.
        CheckLoginStatus();

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A slash is refused because Firestore would read it as a path separator in the
                // Users document id used by LoginUser.
                if (Objects.requireNonNull(userNameEditTxt.getText()).toString().isEmpty() || userNameEditTxt.getText().toString().contains("/")) {
                    userNameEditTxt.requestFocus();
                } else if (Objects.requireNonNull(pinEditTxt.getText()).toString().isEmpty()) {
                    pinEditTxt.requestFocus();
                } else {
                    // The id must be stored before LoginUser runs, because LoginUser builds its
                    // document path from this field.
                    loggedUserId = userNameEditTxt.getText().toString();
                    LoginUser();
                }
            }

        });

        userNameEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves focus to the PIN field as soon as the id reaches 10 characters; it does
                // not block longer ids.
                if (userNameEditTxt.length() == 10) {

                    pinEditTxt.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pinEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the keyboard once the PIN reaches 4 characters; the login itself still
                // needs the button.
                if (pinEditTxt.length() == 4) {
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(pinEditTxt.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        forgotPasswordTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent i =new Intent(Login.this,ForgotPassword.class);
               startActivity(i);
               overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
            }
        });

        textIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        textCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(Login.this,Register.class);
                startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
            }
        });

        textAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(Login.this,AboutUs.class);
                startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
            }
        });

    }

    private void CheckLoginStatus() {
        // "FirstUse" is written as "No" only in VersionCheck, when the versions match, so every
        // launch runs the version check until one succeeds. When the flag is "No" but "IsActive"
        // is not "Yes", nothing happens here and the login form stays open.
        if (oneSharedPref.getString("FirstUse").equals("No")) {
            if (oneSharedPref.getString("IsActive").equals("Yes")) {

                loggedUserId = oneSharedPref.getString("LoggedUserId");
                TableName = oneSharedPref.getString("TableName");
                // When no table name was saved, the id is used instead and stored, so the next
                // launch reads it straight from preferences.
                if (TableName.isEmpty()) {
                    TableName = loggedUserId;
                    oneSharedPref.edit();
                    oneSharedPref.addString("TableName", loggedUserId);
                    oneSharedPref.apply();
                }

                Intent intent = new Intent(Login.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            }
        } else {
            VersionCheck();
        }
    }

    /**
     * Reads MyCode/AppVersion and compares its Version string with the installed version by plain
     * equality, so any difference counts as an update. Local "1.0.7" against server "1.0.8" shows
     * the update alert, and so would a server value of "1.0.6".
     */
    private void VersionCheck() {

        mProgress.show();
        database.collection("MyCode").document("AppVersion").get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // If the Version field is absent this is null; "1.0.7".equals(null) is false, so
                // the update alert is shown.
                AppVersionServer = documentSnapshot.getString("Version");
                AppUrl = documentSnapshot.getString("Package");
                mProgress.dismiss();

                AppVersionLocal = OneVersion.Check(Login.this);

                // The update alert's only button opens AppUrl in a browser and finishes this
                // screen, so a mismatched version never reaches the login form.
                if (!AppVersionLocal.equals(AppVersionServer)) {
                    new OneAlert(Login.this, getResources().getString(R.string.important_info), getResources().getString(R.string.message_new_update_available) + AppVersionLocal + ", " + getResources().getString(R.string.message_in_server) + AppVersionServer, false,
                            getResources().getString(R.string.message_update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUrl));
                            startActivity(browserIntent);
                            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            finish();
                        }
                    });

                } else {
                    // Save to Shared Preference
                    oneSharedPref.edit();
                    // Marking first use as done here means a later launch goes through
                    // CheckLoginStatus's remembered-user branch instead of checking the version
                    // again.
                    oneSharedPref.addString("FirstUse", "No");
                    oneSharedPref.apply();

                    // Offers account creation; "Yes" opens Register, and "No" does nothing and
                    // leaves the login form open.
                    new OneAlert(Login.this, getResources().getString(R.string.please_confirm), getResources().getString(R.string.message_do_you_want_create_account), false,
                            getResources().getString(R.string.yes), getResources().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // create account
                            Intent i =new Intent(Login.this,Register.class);
                            startActivity(i);
                            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                mProgress.dismiss();
                new OneToast(Login.this, getResources().getString(R.string.technical_error));
            }
        });

    }

    /**
     * The document id is the typed user id, and the checks run in order: the document must exist,
     * the user must be active, and the PIN must match. Every exit path dismisses the progress
     * dialog.
     */
    private void LoginUser() {
        mProgress.show();

        database.collection("Users").document(loggedUserId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    User user = documentSnapshot.toObject(User.class);

                    // Inactive users are stopped before the PIN comparison, so a deactivated
                    // account gets this message even with a correct PIN.
                    if (!user.getisActive())
                    {
                        new OneToast(Login.this, "User not active. Please Contact Administrator");
                        mProgress.dismiss();
                        return;
                    }

                    // Exact string comparison of the typed PIN with the stored one; "0123" and
                    // "123" do not match.
                    if (pinEditTxt.getText().toString().equals(user.getPin())) {

                        TableName = loggedUserId;

                        // Both branches store the id and table name. Only "IsActive" differs, and
                        // it decides whether CheckLoginStatus skips this screen on the next
                        // launch.
                        if (rememberCheckBx.isChecked()) {
                            oneSharedPref.edit();
                            oneSharedPref.addString("LoggedUserId", loggedUserId);
                            oneSharedPref.addString("IsActive", "Yes");
                            oneSharedPref.addString("TableName", TableName);
                            oneSharedPref.apply();
                        } else {
                            oneSharedPref.edit();
                            oneSharedPref.addString("LoggedUserId", loggedUserId);
                            oneSharedPref.addString("IsActive", "No");
                            oneSharedPref.addString("TableName", TableName);
                            oneSharedPref.apply();
                        }
                        mProgress.dismiss();
                        // This screen is not finished, so it stays on the back stack under
                        // MainActivity.
                        Intent intent = new Intent(Login.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Login.this, getResources().getString(R.string.message_wrong_pin), Toast.LENGTH_SHORT).show();
                        mProgress.dismiss();
                    }

                } else {
                    mProgress.dismiss();
                    new OneToast(Login.this, getResources().getString(R.string.message_user_not_exist));
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                mProgress.dismiss();
                new OneToast(Login.this, getResources().getString(R.string.technical_error));
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Confirms before closing. "Yes" finishes the activity, and "No" keeps it open and shows
        // an OK toast.
        new OneAlert(this, getResources().getString(R.string.please_confirm), getResources().getString(R.string.message_want_to_close), true,
                getResources().getString(R.string.yes), getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new OneToast(Login.this, getResources().getString(R.string.ok));
            }
        });
    }

}
