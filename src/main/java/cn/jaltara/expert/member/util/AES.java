/*
 * Encrypts a JSON request with AES in CBC mode and returns the two form fields that
 * OkHttpUtil.post sends. data is the Base64 ciphertext and iv is the Base64 of a fresh random
 * 16-byte vector, so the same JSON gives different ciphertext on each call.
 */
package cn.jaltara.expert.member.util;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：把请求的JSON文本用AES/CBC/PKCS5Padding加密，
 * 返回要提交的表单字段 data（密文）和 iv（本次随机向量），均为Base64。
 */
public class AES {

    /**
     * The text is 16 bytes long, so the cipher runs as AES-128.
     */
    private static final byte[] KEY = "c00k3r-v1000-k3y".getBytes(Charset.forName("UTF-8"));

    public static Map<String, Object> map_encode(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        try {
            // A new IV is made for every call, and the receiver needs the iv field to decrypt
            // data.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(json.toString().getBytes(Charset.forName("UTF-8")));
            map.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
            map.put("iv", Base64.encodeToString(iv, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }
}
