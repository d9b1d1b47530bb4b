/*
 * Pairs an account name with its password; neither field can change after construction.
 */
package garmevik.jedigames.platform;

class AccountInfo {
    private String mAccount;
    private String mPwd;

    public AccountInfo(String mAccount, String mPwd) {
        this.mAccount = mAccount;
        this.mPwd = mPwd;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getPwd() {
        return mPwd;
    }
}
