/*
 * Splits a raw payment result on semicolons and keeps the values of the resultStatus and result
 * pieces; every other key, such as memo, is skipped.
 */
package cn.jaltara.expert.member.alipay;

/**
 * 支付宝支付结果：PayTask.pay 返回的字符串形如
 * resultStatus={9000};result={...};memo={...}，按分号拆开，每项为 key={value}。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        for (String resultParam : rawResult.split(";")) {
            // Drops the "={" and the closing brace, so resultStatus={9000} gives key resultStatus
            // and value 9000; a piece without them is skipped, and a field whose key never appears
            // stays null.
            int start = resultParam.indexOf("={");
            if (start < 0 || !resultParam.endsWith("}")) {
                continue;
            }
            String key = resultParam.substring(0, start);
            String value = resultParam.substring(start + 2, resultParam.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
