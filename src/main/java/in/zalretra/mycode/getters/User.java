/*
 * Plain data holder for one user account: login name, pin, display name, a question with its
 * answer, an origin label, a registration time and an active flag. Every field is private and
 * reached only through its matching getter and setter; no value is checked or transformed.
 */
package in.zalretra.mycode.getters;

import com.google.firebase.Timestamp;

public class User {
    private String UserName;
    private String Pin;
    private String Name;
    private String Question;
    private String Answer;
    private String UserFrom;
    /**
     * Firebase Timestamp rather than a Java date type, so it holds seconds plus nanoseconds in
     * Firebase's own form.
     */
    private Timestamp RegisterOn;
    /**
     * Primitive boolean, so it can never be null and starts as false.
     */
    private boolean IsActive;

    /**
     * Empty constructor leaves every reference field null and IsActive false until the setters
     * run.
     */
    public User(){ }

    public User(String userName, String pin, String name, String question, String answer, String userFrom, Timestamp registerOn, boolean isActive) {
        UserName = userName;
        Pin = pin;
        Name = name;
        Question = question;
        Answer = answer;
        UserFrom = userFrom;
        RegisterOn = registerOn;
        IsActive = isActive;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        Pin = pin;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getUserFrom() {
        return UserFrom;
    }

    public void setUserFrom(String userFrom) {
        UserFrom = userFrom;
    }

    public Timestamp getRegisterOn() {
        return RegisterOn;
    }

    public void setRegisterOn(Timestamp registerOn) {
        RegisterOn = registerOn;
    }

    public boolean getisActive() {
        return IsActive;
    }

    public void setisActive(boolean isActive) {
        IsActive = isActive;
    }
}
