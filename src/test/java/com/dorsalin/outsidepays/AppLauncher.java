package com.dorsalin.outsidepays;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorsalin.outsidepays.login.RegistActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app from its launcher StartActivity under Robolectric
 * against the server stand-in, prints each screen it reaches and saves a PNG of it under
 * target/screens/. With -Dphone=... -Dpassword=... it registers that member through the register
 * screen and logs in with it. Not part of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {
    private int shots;

    @Test
    public void start() throws Exception {
        show(open(StartActivity.class, null));
        LoginActivity login = show(follow(LoginActivity.class));

        String phone = System.getProperty("phone");
        String password = System.getProperty("password");
        if (phone == null || password == null)
            return;
        click(login, R.id.button_regist);
        RegistActivity regist = show(follow(RegistActivity.class));
        type(regist, R.id.input_code, requestRegisterCode(regist, phone, password));
        click(regist, R.id.affirm);
        waitFor("the registration", () -> regist.isFinishing());

        // back on the login screen underneath
        type(login, R.id.input_phone, phone);
        type(login, R.id.input_password, password);
        click(show(login), R.id.affirm);
        show(follow(MainActivity.class));
    }

    private <A extends Activity> A show(A activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("On screen: " + name);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getPath());
        return activity;
    }
}
