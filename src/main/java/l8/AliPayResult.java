package l8;

import java.util.Map;

/**
 * What Alipay answered: resultStatus 9000 paid, 6001 cancelled, anything else failed.
 */
public class AliPayResult {
    String resultStatus;
    String result;
    String memo;

    public AliPayResult(Map<String, String> raw) {
        resultStatus = raw.get("resultStatus");
        result = raw.get("result");
        memo = raw.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
