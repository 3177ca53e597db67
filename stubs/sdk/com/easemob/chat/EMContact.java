/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): a contact (user name and nick), the app's ChatContact extends it. */
package com.easemob.chat;

public class EMContact {
    protected String username;
    protected String nick;

    public EMContact() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EMContact && username != null && username.equals(((EMContact) o).username);
    }

    @Override
    public int hashCode() {
        return username == null ? 0 : username.hashCode();
    }

    @Override
    public String toString() {
        return nick == null ? username : nick;
    }
}
