package chat;

import java.io.Serializable;

/**
 * Styles of one chat screen, passed in the fragment's arguments. listStyle is the path of the
 * list's background image and listStyleValue its background colour; inputStyle is the input bar's
 * background colour. 0 and null keep the default. selfAvatar and staffAvatar are the avatars shown
 * for the user and the staff.
 */
public class SessionCustomization implements Serializable {
    public int inputStyle;
    public String listStyle;
    public int listStyleValue;
    public String selfAvatar;
    public String staffAvatar;
}
