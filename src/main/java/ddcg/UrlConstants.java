/*
 * Holds the web page address used for lottery withdrawal.
 */
package ddcg;

public class UrlConstants {

    public static final String LOTTERY_WITHDRAW_URL = "http://api.example/h5/lottery_withdraw.html";
}
