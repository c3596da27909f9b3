/*
 * Runs the sign-up, sign-in and push-token flows through real activities against a local
 * UserServer on port 3500, and reads each verification code from what is printed to System.out.
 * Before each test, standard output is teed into a buffer and then the server starts. After each
 * test both are torn down and the static auth field of Auth is cleared. Every step that makes a
 * network call is followed by settle(), which waits until the shared Retrofit client has no
 * running call left and the main looper has delivered the answers.
 */
package com.allavo.yearbook.ui;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allavo.yearbook.AppStart;
import com.allavo.yearbook.R;
import com.allavo.yearbook.api.RetrofitClientInstance;
import com.allavo.yearbook.api.apiModels.registerUser.RegisterUserModel;
import com.allavo.yearbook.api.apiModels.verifySMS.VerifySmsModel;
import com.allavo.yearbook.api.apiModels.verifySMS.VerifySmsResponse;
import com.allavo.yearbook.api.apiService.UserService;
import com.allavo.yearbook.service.MyFirebaseInstanceIDService;
import com.allavo.yearbook.ui.activities.*;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.UserServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, SMS code and push token against the server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Collects every byte written to System.out while a test runs; code() searches it for the
     * latest four-digit code sent to a number.
     */
    private final ByteArrayOutputStream sms = new ByteArrayOutputStream();   // what the server "sends"
    /**
     * The real standard output, kept so the tee can still echo to it and stopServer can put it
     * back.
     */
    private PrintStream stdout;
    /**
     * Null once a test has taken the port for its own server, so stopServer skips stopping it.
     */
    private UserServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // System.out is swapped before the server starts, so any line printed from its first
        // moment lands in the buffer; with autoflush on, each println reaches the buffer at once.
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte goes to both the console and the buffer, so the log still shows
                // everything printed.
                stdout.write(b);
                sms.write(b);
            }
        }, true));
        server = UserServer.start(3500);
    }

    @After
    public void stopServer() throws Exception {
        // Restored first so that the next test's tee wraps the real stream and not this test's
        // tee.
        System.setOut(stdout);
        if (server != null) server.stop();
        // Auth keeps its state in a static field named auth; setting it to null through reflection
        // keeps what this test stored from reaching the next.
        java.lang.reflect.Field auth = com.allavo.yearbook.utilities.Auth.class.getDeclaredField("auth");
        auth.setAccessible(true);
        auth.set(null, null);   // the next test is a new process
    }

    @Test
    public void registerThenWrongAndRightCodeLeadsToIntro() throws Exception {
        LoginActivity first = launch();   // a fresh install: the push token is issued on this first start
        // Both preferences are already written by the time launch() returns, before any screen is
        // used.
        assertFalse(Prefs.getString("FToken", "").isEmpty());
        assertFalse(Prefs.getString("UUID", "").isEmpty());
        first.findViewById(R.id.buttonRegister).performClick();
        RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        set(register, R.id.editTextMobile, "0941234567");
        set(register, R.id.editTextEmail, "ali@mail");
        // Empty names, a ten-digit mobile and an email without a domain suffix must each get a
        // field error.
        register.findViewById(R.id.buttonRegister).performClick();
        for (int id : new int[]{R.id.editTextFirstName, R.id.editTextLastName, R.id.editTextMobile, R.id.editTextEmail})
            assertNotNull(((EditText) register.findViewById(id)).getError());
        // No call may have started, so even after settling no next screen is opened.
        settle();
        assertNull(shadowOf(register).getNextStartedActivity());

        set(register, R.id.editTextFirstName, "علی");
        set(register, R.id.editTextLastName, "رضایی");
        set(register, R.id.editTextMobile, "+989121234567");
        set(register, R.id.editTextEmail, "ali@mail.com");
        // The mobile is typed with the +98 prefix; code() below finds it under the 09 form, so the
        // number reaches the SMS in that form.
        register.findViewById(R.id.buttonRegister).performClick();
        settle();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals("Register", next.getStringExtra("Type"));

        VerifyMobileActivity verify = Robolectric.buildActivity(VerifyMobileActivity.class, next).setup().get();
        String code = code("09121234567");
        // The wrong code is the right one plus one, kept to four digits: 0420 gives 0421 and 9999
        // wraps to 0000, so it always differs.
        type(verify, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        assertEquals("کد وارد شده صحیح نیست.", ShadowToast.getTextOfLatestToast());
        // A failed check stores no user.
        assertEquals("", Prefs.getString("user", ""));
        type(verify, code);
        VerifySmsResponse user = new Gson().fromJson(Prefs.getString("user", ""), VerifySmsResponse.class);
        assertEquals("علی", user.User.FirstName);
        assertEquals(1, Prefs.getInt("SyncStatus", 0));   // the push token went with the sign-in
        Intent intro = shadowOf(verify).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // assertEquals on the whole flag set means the intent may carry no flag besides these two.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intro.getFlags());
    }

    @Test
    public void loginRulesErrorsAndResendAfterCountdown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.editTextMobile);
        mobile.setText("0941234567");
        // A ten-digit number fails the check before any request: the field gets an error and, with
        // no call made, no toast appears.
        login.findViewById(R.id.buttonLogin).performClick();
        assertNotNull(mobile.getError());
        settle();
        assertNull(ShadowToast.getLatestToast());

        mobile.setText("09351234567");   // not registered yet
        login.findViewById(R.id.buttonLogin).performClick();
        settle();
        assertEquals("کاربری با این شماره موبایل ثبت نشده است.", ShadowToast.getTextOfLatestToast());

        RegisterUserModel model = new RegisterUserModel();
        // Registered without the leading zero, yet the login with 09351234567 then succeeds, so
        // both forms reach the server as one number.
        model.Mobile = "9351234567";
        service().registerUser(model).execute();
        login.findViewById(R.id.buttonLogin).performClick();
        settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals("Login", next.getStringExtra("Type"));

        VerifyMobileActivity verify = Robolectric.buildActivity(VerifyMobileActivity.class, next).setup().get();
        Button button = verify.findViewById(R.id.buttonVerify);
        TextView counter = verify.findViewById(R.id.textViewCounter);
        // Advancing the main looper's clock past two minutes lets the countdown run out: the
        // verify button is disabled and the counter turns into the resend link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertFalse(button.isEnabled());
        assertEquals("ارسال دوباره کد", counter.getText().toString());
        // Earlier codes are dropped so that code() below can only find the one printed after the
        // resend.
        sms.reset();
        counter.performClick();
        settle();
        // The resend re-enables the verify button.
        assertTrue(button.isEnabled());
        type(verify, code("09351234567"));
        // no push token yet: no sync, and the intro opens in a new task as after one
        Intent intro = shadowOf(verify).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intro.getFlags());

        // The real server is stopped and nulled so stopServer won't stop it again.
        server.stop();
        server = null;
        HttpServer failing = HttpServer.create(new InetSocketAddress(3500), 0);   // answers every call with 500
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Cleared so the toast asserted below must come from this attempt.
        ShadowToast.reset();
        login.findViewById(R.id.buttonLogin).performClick();
        settle();
        // Stopped here so the next click meets no listener at all; a server error and a refused
        // connection must both give the same toast.
        failing.stop(0);
        assertEquals("لطفا دوباره تلاش نمایید.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        login.findViewById(R.id.buttonLogin).performClick();   // no server at all
        settle();
        assertEquals("لطفا دوباره تلاش نمایید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushTokenSyncsOnceAndAnUnknownSessionLeadsToLogin() throws Exception {
        newPushToken();
        // The app keeps Firebase's current token in the FToken preference.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Prefs.getString("FToken", ""));
        assertEquals(0, Prefs.getInt("SyncStatus", 0));   // no user yet

        // A signed-in user is written straight into preferences as the JSON of a verification
        // answer, as the sign-in screen stores it.
        Prefs.putString("user", new Gson().toJson(signIn("09131234567")));
        // Once a user exists, a connectivity broadcast is enough to send the stored token, raising
        // SyncStatus to 1.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(1, Prefs.getInt("SyncStatus", 0));

        server.stop();
        server = UserServer.start(3500);   // it forgets every session
        // With SyncStatus already 1, this broadcast must start nothing, even though the restarted
        // server would reject the session.
        app.sendBroadcast(new Intent("com.allavo.SendCode"));
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());   // synced already: nothing sent

        // A fresh token forces a new sync; the server no longer knows the session, so the app
        // sends the user to login with a message and resets SyncStatus to 0.
        newPushToken();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("کد امنیتی شما منقضی شده است.", login.getStringExtra("message"));
        assertEquals(0, Prefs.getInt("SyncStatus", 0));
    }

    /**
     * Android's side of a start from the launcher: the process creates the providers the manifest
     * declares, the launcher entry runs, and each service it started runs. Returns the screen it opens.
     */
    private LoginActivity launch() throws Exception {
        AppStart.createProviders();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The splash must have finished before the services it started are run and the screen it
        // opened is read.
        StartTest.awaitFinishing(splash);
        AppStart.runStartedServices();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Firebase's side: a new token, then the app's instance-id service started with it. */
    private void newPushToken() throws Exception {
        FirebaseInstanceId.getInstance().refreshToken(app);
        // refreshToken leaves a started-service intent on the application; that intent builds the
        // service, and startCommand runs it once with start id 1.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        settle();
    }

    private VerifySmsResponse signIn(String mobile) throws Exception {
        RegisterUserModel model = new RegisterUserModel();
        model.Mobile = mobile;
        VerifySmsModel verify = new VerifySmsModel();
        // The registration answer carries the UUID that verification needs alongside the mobile
        // and the printed code.
        verify.UUID = service().registerUser(model).execute().body().Response.Data.UUID;
        verify.Mobile = mobile;
        verify.Code = code(mobile);
        // Both calls run synchronously through execute(), so no settle() is needed here.
        return service().verifySMS(verify).execute().body().Response.Data;
    }

    private static UserService service() {
        // Uses the app's own Retrofit instance, the one whose dispatcher settle() watches.
        return RetrofitClientInstance.getRetrofitInstance().create(UserService.class);
    }

    private String code(String mobile) throws Exception {
        // The mobile goes into the pattern as is, so callers pass digits only; the buffer is
        // decoded as UTF-8.
        Matcher m = Pattern.compile("SMS to " + mobile + ": (\\d{4})").matcher(sms.toString("UTF-8"));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    private static void set(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types a code into the four boxes; the last one submits it. */
    private static void type(VerifyMobileActivity verify, String code) throws Exception {
        int[] boxes = {R.id.editTextVerify1, R.id.editTextVerify2, R.id.editTextVerify3, R.id.editTextVerify4};
        // One character per box, so the code must be at least four characters long.
        for (int i = 0; i < 4; i++) set(verify, boxes[i], code.substring(i, i + 1));
        settle();
    }

    /** Runs the main looper until no call to the server is left (their answers are posted to it). */
    static void settle() throws InterruptedException {
        // The dispatcher of the app's OkHttp client counts asynchronous calls still running.
        Dispatcher calls = ((OkHttpClient) RetrofitClientInstance.getRetrofitInstance().callFactory()).dispatcher();
        // Up to 2000 rounds of 5 ms, about ten seconds, before failing.
        for (int i = 0; i < 2000; i++) {
            if (calls.runningCallsCount() == 0) {
                // Running the looper delivers answers, and a callback may start another call, so
                // the count is checked again before returning.
                shadowOf(Looper.getMainLooper()).idle();
                if (calls.runningCallsCount() == 0) return;
            }
            Thread.sleep(5);
        }
        fail("no answer from the server");
    }
}
