/*
 * Classifies the SysConfigStore account and password as both set, both empty or one set; callers
 * proceed only on zero.
 */
package unnamed;

public class AccountStatus {
    // 0：账号信息齐全；-1：均为空；-2：只填了一部分
    public static int checkAccountState() {
        if ("".equals(SysConfigStore.getAccount()) && "".equals(SysConfigStore.getPassword())) {
            return -1;
        }
        if (!"".equals(SysConfigStore.getAccount()) && !"".equals(SysConfigStore.getPassword())) {
            return 0;
        }
        return -2;
    }
}
