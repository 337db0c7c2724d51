/*
 * Holds a user's first and last name, username, password, email and subscription number. It
 * converts them to a database row and to and from JSON. Identity has two levels: isSameUser
 * compares every field except the password, and equals also requires matching passwords. hashCode
 * mixes in all six fields, so equal objects hash alike.
 */
package net.garrinex.android.iab;

import android.content.ContentValues;
import android.provider.BaseColumns;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseColumns only adds the standard column name constants. The row layout comes from
 * toContentValues.
 */
public class UserInfo implements BaseColumns {

    private final  static String logTag = UserInfo.class.getName();

    private String firstName;

    private String lastName;

    private String username;

    private String password;

    private String email;

    private String subscriptionNumber;

    public UserInfo(){

    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Two objects that differ only in password are the same user but not equal. isSameUser already
     * does the null, identity and exact-class checks, so the cast below cannot fail.
     */
    @Override
    public boolean equals(final Object o) {
        if (!isSameUser(o)) {
            return false;
        }
        UserInfo userInfo = (UserInfo) o;
        return password != null ? password.equals(userInfo.password) : userInfo.password == null;
    }

    public String getSubscriptionNumber() {
        return subscriptionNumber;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Checks email, first name, last name, subscription number and username for text that is not
     * blank after trimming. The password is ignored, so a user with only a password returns false.
     */
    public boolean hasAnyValue(){

        boolean hasValue = email != null && !email.trim().isEmpty();
        hasValue |= firstName != null && !firstName.trim().isEmpty();
        hasValue |= lastName != null && !lastName.trim().isEmpty();
        hasValue |= subscriptionNumber != null && !subscriptionNumber.trim().isEmpty();
        hasValue |= username != null && !username.trim().isEmpty();

        return hasValue;
    }

    /**
     * Starts from the username hash and folds in each further field with the usual multiply-by-31
     * step, using 0 for nulls. Int overflow simply wraps, which does not matter for a hash.
     */
    @Override
    public int hashCode() {
        int hash = username != null ? username.hashCode() : 0;
        hash = 31 * hash + (firstName != null ? firstName.hashCode() : 0);
        hash = 31 * hash + (lastName != null ? lastName.hashCode() : 0);
        hash = 31 * hash + (email != null ? email.hashCode() : 0);
        hash = 31 * hash + (password != null ? password.hashCode() : 0);
        hash = 31 * hash + (subscriptionNumber != null ? subscriptionNumber.hashCode() : 0);

        return hash;
    }

    /**
     * These column names must match what UserStore.loadUser reads back.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues(6);
        contentValues.put("FIRST_NAME", firstName);
        contentValues.put("LAST_NAME", lastName);
        contentValues.put("USERNAME", username);
        contentValues.put("EMAIL", email);
        contentValues.put("SUBSCRIPTION_NUMBER", subscriptionNumber);
        contentValues.put("PASSWORD", password);
        return contentValues;
    }

    /**
     * JSON key names shared by toJson and the JSON constructor, so the two stay symmetric. The
     * password travels under pass, and toJson also writes a derived name key that the constructor
     * never reads.
     */
    private final String firstNameKey = "firstName";
    private final String lastNameKey = "lastName";
    private final String nameKey = "name";
    private final String usernameKey = "username";
    private final String emailKey = "email";
    private final String subscriptionNumberKey = "subscriptionNumber";
    private final String passKey = "pass";

    public String toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(firstNameKey, firstName);
            jsonObject.put(lastNameKey, lastName);
            jsonObject.put(nameKey, getFullName());
            jsonObject.put(usernameKey, username);
            jsonObject.put(passKey, password);
            jsonObject.put(emailKey, email);
            jsonObject.put(subscriptionNumberKey, subscriptionNumber);
        } catch (JSONException e) {
            Log.d(logTag, "Error creating JSON representation");
        }
        return jsonObject.toString();
    }

    /**
     * username, email and pass are required and throw JSONException if missing. First name, last
     * name and subscription number stay null when absent.
     */
    public UserInfo(JSONObject object) throws JSONException {
        username = object.getString(usernameKey);

        if(object.has(firstNameKey)) {
            firstName = object.getString(firstNameKey);
        }
        if(object.has(lastNameKey)) {
            lastName = object.getString(lastNameKey);
        }
        email = object.getString(emailKey);
        if(object.has(subscriptionNumberKey)) {
            subscriptionNumber = object.getString(subscriptionNumberKey);
        }
        password = object.getString(passKey);

    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Adds the separating space only when both parts are non-empty. For example, "Jo" and null
     * give "Jo", and "Jo" and "Smith" give "Jo Smith". Unlike hasAnyValue it does not trim, so a
     * blank first name still contributes its spaces.
     */
    public String getFullName() {
        StringBuilder stringBuilder = new StringBuilder("");
        if (firstName != null && ! firstName.isEmpty() ) {
            stringBuilder.append(this.firstName);
        }
        if (lastName != null && ! lastName.isEmpty() ) {
            if (stringBuilder.length() > 0)
                stringBuilder.append(" ");
            stringBuilder.append(this.lastName);
        }
        return stringBuilder.toString();
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSubscriptionNumber(String subscriptionNumber) {
        this.subscriptionNumber = subscriptionNumber;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isSameUser(final Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class comparison, so a subclass instance is never the same user as a plain
        // UserInfo.
        if (o == null || UserInfo.class != o.getClass()) {
            return false;
        }

        UserInfo userInfo = (UserInfo) o;

        if (email != null ? !email.equals(userInfo.email) : userInfo.email != null) {
            return false;
        }
        if (firstName != null ? !firstName.equals(userInfo.firstName) : userInfo.firstName != null) {
            return false;
        }
        if (lastName != null ? !lastName.equals(userInfo.lastName) : userInfo.lastName != null) {
            return false;
        }
        if (subscriptionNumber != null ? !subscriptionNumber.equals(userInfo.subscriptionNumber)
                : userInfo.subscriptionNumber != null) {
            return false;
        }
        return username != null ? username.equals(userInfo.username) : userInfo.username == null;

    }

}
