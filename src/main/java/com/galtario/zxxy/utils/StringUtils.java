package com.galtario.zxxy.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * String helpers: phone number check and masking, reading a text asset.
 */
public class StringUtils {

    /**
     * A 1, then 3 to 9, then nine more digits: 13812345678 matches, 12812345678 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for an 11-digit mainland mobile number starting with 13 to 19.
     */
    public static boolean checkMobilePhoneNum(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * Masks the middle four digits of an 11-digit number, e.g. 138****5678. Other values are
     * returned as they are.
     */
    public static String showPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and last four digits: "13812345678" gives "138****5678".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The whole text of an asset file, read as UTF-8; what was read so far if reading fails.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so lines are joined with no separator.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
