/*
 * Reads the app's first signing certificate from the package manager and compares the hash of its
 * character form with a fixed value. On a mismatch it schedules a process exit on the main thread
 * after a random delay. If the signature cannot be read, nothing happens.
 */
package com.renraren.xmw;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureChecker {
    //传进来的上下文,用以取签名
    public static void enforceSignature(Context context) {
        //这个数组用以接收从当前apk文件包中取得的签名,就是接收这个玩意的HEX编码
        Signature[] sign = null;
        // Any lookup failure is swallowed, leaving sign null so the check is skipped.
        try {
            sign = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
        }
        if (sign != null) {
            // Only the first signature is compared. Any other signers are ignored.
            if (sign[0] != null) {
                String signCodeFromCurrentUser = sign[0].toCharsString();
                if (signCodeFromCurrentUser != null) {
                    //签名哈希不符时,随机延迟2到6秒后退出进程
                    if (signCodeFromCurrentUser.hashCode() != Integer.valueOf("1064545897")) {
                        // Binding to the main looper lets this be called from threads that have no
                        // looper of their own.
                        Handler handler = new Handler(Looper.getMainLooper());
                        Random rand = new Random();
                        // For example, nextInt(5) returning 3 gives 5, so exit runs after 5000 ms.
                        final int delayTime = rand.nextInt(5) + 2;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, delayTime * 1000);
                    }
                }
            }
        }
    }
}
