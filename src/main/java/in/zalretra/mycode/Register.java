/*
 * A step-by-step sign-up screen that shows one input at a time, and the string tag on
 * textSaveDetails records which step is current. The user id is checked first by CheckUser, which
 * runs when the id reaches 10 characters or when save is pressed, and asks the Firestore "Users"
 * collection whether a document with that id exists. If none exists, the tag moves through PIN,
 * NAME, QUESTION and ANSWER, and each save click checks the visible field before it shows the next
 * one. RegisterUser then writes a User document under the id, stores the id and the remember
 * choice in the "User" shared preference, and opens MainActivity.
 */
package in.zalretra.mycode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import in.zalretra.mycode.getters.User;
import in.zalretra.one.OneProgress;
import in.zalretra.one.OneSharedPref;
import in.zalretra.one.OneToast;

public class Register extends AppCompatActivity {
    ImageView backArrowImage;
    EditText userIdEditTxt,pinEditTxt,nameEditTxt,questionEditTxt,answerEditTxt;
    CheckBox rememberChkBx;
    TextView textSaveDetails,textHelpTip,textIntro,textAboutUs;
    /**
     * CheckUser and RegisterUser both use this, and both address the "Users" collection with the
     * typed user id as the document name.
     */
    FirebaseFirestore database;
    OneProgress mProgress;
    /**
     * Opened on the preference name "User"; RegisterUser writes the LoggedUserId and IsActive keys
     * here, and CodeRecyclerViewAdapter reads LoggedUserId back from the same name.
     */
    OneSharedPref oneSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        //get the usable component from layout ID's
        backArrowImage=findViewById(R.id.backArrowImage);
        userIdEditTxt=findViewById(R.id.userIdEditTxt);
        pinEditTxt=findViewById(R.id.pinEditTxt);
        nameEditTxt=findViewById(R.id.nameEditTxt);
        questionEditTxt=findViewById(R.id.questionEditTxt);
        answerEditTxt=findViewById(R.id.answerEditTxt);
        rememberChkBx=findViewById(R.id.rememberMeChkBx);
        textSaveDetails=findViewById(R.id.textSaveDetails);
        textHelpTip=findViewById(R.id.textHelpTip);
        textIntro=findViewById(R.id.textIntro);
        textAboutUs=findViewById(R.id.textAboutUs);

        //create new instance
        database=FirebaseFirestore.getInstance();
        oneSharedPref=new OneSharedPref(Register.this,"User");
        mProgress=new OneProgress(Register.this);

        //button on click listener
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //CHECK ONE TEXT CHANGED
        userIdEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs after every edit, so the lookup starts without a save click at the moment
                // the id reaches exactly 10 characters; deleting back to 9 and typing again starts
                // another lookup.
                if (userIdEditTxt.length()==10){
                    CheckUser();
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
                // Reaching 4 characters only hides the keyboard; the step still advances only
                // through the save click below.
                if (pinEditTxt.length()==4){
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pinEditTxt.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //save detail on click
        textSaveDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch checks the field for the current tag, hides it, shows the next
                // field, changes the help tip and advances the tag, so the order is fixed as
                // USERID, PIN, NAME, QUESTION, ANSWER.
                if (textSaveDetails.getTag().equals("USERID")){
                    CheckUser();
                }else if (textSaveDetails.getTag().equals("PIN")){
                    // A PIN shorter than 4 characters, for example "123", keeps the PIN step and
                    // returns focus to the field.
                    if (pinEditTxt.getText().toString().length()<4){
                        pinEditTxt.requestFocus();
                    }else{
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pinEditTxt.getWindowToken(), 0);
                        pinEditTxt.setVisibility(View.GONE);
                        nameEditTxt.setVisibility(View.VISIBLE);
                        textSaveDetails.setTag("NAME");
                        textHelpTip.setText(getResources().getString(R.string.help_tip_enter_name));
                    }
                }else if(textSaveDetails.getTag().equals("NAME")){
                    if (nameEditTxt.getText().toString().isEmpty()){
                        nameEditTxt.requestFocus();
                    }else{
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nameEditTxt.getWindowToken(), 0);
                        nameEditTxt.setVisibility(View.GONE);
                        questionEditTxt.setVisibility(View.VISIBLE);
                        textSaveDetails.setTag("QUESTION");
                        textHelpTip.setText(getResources().getString(R.string.help_tip_enter_question));
                    }
                }else if (textSaveDetails.getTag().equals("QUESTION")){
                    if (questionEditTxt.getText().toString().isEmpty()){
                        questionEditTxt.requestFocus();
                    }else{
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(questionEditTxt.getWindowToken(), 0);
                        questionEditTxt.setVisibility(View.GONE);
                        answerEditTxt.setVisibility(View.VISIBLE);
                        textSaveDetails.setTag("ANSWER");
                        // The typed question is appended to the tip, so the user sees the question
                        // they are answering.
                        textHelpTip.setText(getResources().getString(R.string.help_tip_enter_answer)+questionEditTxt.getText().toString());
                    }
                }else if (textSaveDetails.getTag().equals("ANSWER")){
                    if (answerEditTxt.getText().toString().isEmpty()){
                        answerEditTxt.requestFocus();
                    }else{
                        // Only a non-empty answer at the last step leads to a write; every earlier
                        // step only changes which field is visible.
                        RegisterUser();
                    }
                }
            }
        });

        //intro button
        textIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //about us button
        textAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Register.this,AboutUs.class));
                overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
            }
        });


    } //onCreate ends

    private void RegisterUser(){
        // The static id is set before the write starts, so it keeps the typed id whether the write
        // succeeds or fails.
        Login.loggedUserId=userIdEditTxt.getText().toString();
        // Built from the five inputs as they stand at submit time, together with the constant
        // "MyCode", the current server-independent Timestamp.now() and true.
        User userObj=new User(Login.loggedUserId,pinEditTxt.getText().toString(),nameEditTxt.getText().toString(),
                questionEditTxt.getText().toString(),answerEditTxt.getText().toString(),"MyCode", Timestamp.now(),true);

        mProgress.show();
        // set() replaces any document already stored under this id; the existence check in
        // CheckUser is a separate earlier call.
        database.collection("Users").document(Login.loggedUserId)
                .set(userObj).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //store login user details in shared preference
                if (rememberChkBx.isChecked()){
                    oneSharedPref.edit();
                    oneSharedPref.addString("LoggedUserId",Login.loggedUserId);
                    oneSharedPref.addString("IsActive","Yes");
                    oneSharedPref.apply();
                }else{
                    oneSharedPref.edit();
                    oneSharedPref.addString("LoggedUserId",Login.loggedUserId);
                    oneSharedPref.addString("IsActive","No");
                    oneSharedPref.apply();
                }
                mProgress.dismiss();

                //show Toast
                new OneToast(Register.this,getResources().getString(R.string.message_registration_success));

                //navigate to MainActivity
                startActivity(new Intent(Register.this,MainActivity.class));
                // Finishing here means that going back from MainActivity does not return to the
                // sign-up steps.
                finish();
                overridePendingTransition(0,android.R.anim.slide_out_right);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                //dismiss progress dialog
                mProgress.dismiss();

                //Show Toast
                new OneToast(Register.this,getResources().getString(R.string.technical_error));
            }
        });
    }

    private void CheckUser(){
        // Firestore treats "/" in a path as a separator, so an id containing it, or an empty id,
        // cannot name a single document and is sent back to the field.
        if (userIdEditTxt.getText().toString().isEmpty() || userIdEditTxt.getText().toString().contains("/")){
            userIdEditTxt.requestFocus();
        }else{
            //show progress dialog
            mProgress.show();

            //check registered or new user
            database.collection("Users").document(userIdEditTxt.getText().toString())
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                @Override
                public void onSuccess(@NonNull DocumentSnapshot documentSnapshot) {
                    // An existing document means the id is already registered, so the screen
                    // closes after the toast instead of continuing.
                    if (documentSnapshot.exists()){
                        new OneToast(Register.this,
                                getResources().getString(R.string.message_user_already_exist));
                        mProgress.dismiss();
                        finish();
                        overridePendingTransition(0,android.R.anim.slide_out_right);
                    }else{
                        mProgress.dismiss();
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(userIdEditTxt.getWindowToken(), 0);
                        // A new id hides the id field and opens the PIN step, the only path from
                        // USERID to PIN.
                        userIdEditTxt.setVisibility(View.GONE);
                        pinEditTxt.setVisibility(View.VISIBLE);
                        textSaveDetails.setTag("PIN");
                        textHelpTip.setText(getResources().getString(R.string.help_tip_enter4digit_pin));
                    }
                }
            })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // On a failed lookup the tag stays USERID, so pressing save or editing
                            // the id runs the check again.
                            mProgress.dismiss();
                            new OneToast(Register.this,
                                    getResources().getString(R.string.technical_error));
                        }
                    });
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Gives the same slide-out animation as the other exits from this screen.
        overridePendingTransition(0,android.R.anim.slide_out_right);
    }
}
