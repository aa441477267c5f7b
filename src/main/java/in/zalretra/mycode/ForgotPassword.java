/*
 * Recovers a user's PIN through a security question. Typing a 10-character id with no slash
 * triggers CheckUser, which reads Users/<id>; if the document exists, the User is kept in
 * userFile, the question, answer field and button are shown, and the id field is made unfocusable.
 * Pressing the button compares the typed answer with userFile's answer and, on a match, shows the
 * PIN field filled with the stored PIN.
 */
package in.zalretra.mycode;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import in.zalretra.mycode.getters.User;
import in.zalretra.one.OneProgress;
import in.zalretra.one.OneToast;

public class ForgotPassword extends AppCompatActivity {

    TextInputEditText userIdEditTxt;
    TextInputEditText questionEditTxt;
    TextInputEditText answerEditTxt;
    TextInputEditText pinEditTxt;
    Button actionBtn;
    FirebaseFirestore database;
    /**
     * Set only by a successful CheckUser lookup and read by the button handler for the answer and
     * the PIN.
     */
    User userFile;
    OneProgress mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        userIdEditTxt = findViewById(R.id.userIdEditTxt);
        questionEditTxt = findViewById(R.id.questionEditTxt);
        answerEditTxt = findViewById(R.id.answerEditTxt);
        pinEditTxt = findViewById(R.id.pinEditTxt);
        actionBtn = findViewById(R.id.actionBtn);

        database = FirebaseFirestore.getInstance();
        mProgress = new OneProgress(this);


        userIdEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change that leaves exactly 10 characters, so typing the tenth
                // character queries once, and replacing one character inside a full id queries
                // again. A slash is rejected because Firestore reads it as a path separator in a
                // document id.
                if (userIdEditTxt.length() == 10 && !userIdEditTxt.getText().toString().contains("/"))
                {
                    CheckUser();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (answerEditTxt.length() < 1)
                {
                    answerEditTxt.requestFocus();
                }else if (userFile.getAnswer().equals(answerEditTxt.getText().toString()))
                {
                    pinEditTxt.setVisibility(View.VISIBLE);
                    pinEditTxt.setText(userFile.getPin());
                    // Locks the answer field once the PIN is shown.
                    answerEditTxt.setFocusable(false);
                }else
                {
                    new OneToast(ForgotPassword.this,"Wrong Answer");
                }
            }
        });

    }


    private void CheckUser() {
        mProgress.show();
        database.collection("Users").document(userIdEditTxt.getText().toString())
                .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // A missing document still arrives as a success, so that case is handled here with
                // its own toast; the failure listener below only covers read errors.
                if (documentSnapshot.exists())
                {
                    userFile = documentSnapshot.toObject(User.class);

                    questionEditTxt.setVisibility(View.VISIBLE);
                    answerEditTxt.setVisibility(View.VISIBLE);
                    actionBtn.setVisibility(View.VISIBLE);

                    questionEditTxt.setText(userFile.getQuestion());
                    answerEditTxt.setFocusable(true);
                    answerEditTxt.requestFocus();
                    // Taking focus away from the id field stops it from being edited again, so the
                    // watcher above cannot start a lookup for a different id.
                    userIdEditTxt.setFocusable(false);
                    mProgress.dismiss();
                }else
                {
                    mProgress.dismiss();
                    new OneToast(ForgotPassword.this,"User doesn't exist");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                mProgress.dismiss();
                new OneToast(ForgotPassword.this,getResources().getString(R.string.technical_error));
            }
        });
    }

}
