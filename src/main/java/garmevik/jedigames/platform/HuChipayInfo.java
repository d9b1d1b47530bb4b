/*
 * Holds one pay order as public, unchecked fields that callers fill in before passing it to the
 * platform's pay call.
 */
package garmevik.jedigames.platform;

/**
 * 支付订单信息，amount 单位为元
 */
public class HuChipayInfo {
    public String user_id;
    public String goods_id;
    public String goods_name;
    public float amount;
    public String game_trade_no;
    public String server_id;
    public String server_name;
    public String role_id;
    public String role_name;
    public int role_level;
    public boolean is_first_charge;
    public int exchange_rate;
}
