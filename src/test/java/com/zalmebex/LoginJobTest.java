package com.zalmebex;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class LoginJobTest extends AppTestCase {
    @Test
    public void badPasswordShowsServerMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.userName)).setText("demo");
        ((EditText) main.findViewById(R.id.password)).setText("wrong");
        main.findViewById(R.id.loginBtn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return dialogMessage() != null; }
        });
        assertEquals("Invalid user name or password", dialogMessage());
    }
}
