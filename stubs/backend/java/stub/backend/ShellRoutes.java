/*
 * Handlers read and change the shared State.Shell. OTP codes are kept per access-token header, so
 * richiediOtp must come before confermaOtp, which moves that session into the confirmed set that
 * verificaOtp checks.
 */
package stub.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * The calls of the app's start and shell: the version check, the home popup, the e-mail
 * confirmation link and the one-time code (OTP) that guards some operations.
 */
final class ShellRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ShellRoutes() {
    }

    static void register(Backend backend) {
        State.Shell shell = backend.state.shell;
        backend.route("maintenance", call -> shell.newVersionAvailable
                ? Backend.ko("newVersionAvailable", "È disponibile una nuova versione dell'app") : Backend.ok());
        backend.route("homePopup", call -> {
            JsonObject answer = Backend.ok();
            answer.add("value", shell.homePopup);
            return answer;
        });
        backend.route("confermaDoiEmail", call -> {
            String email = shell.emailConfirmations.remove(String.valueOf(call.param("token")));
            JsonObject user = backend.state.user(email);
            if (user == null) return Backend.ko("TOKEN_NOT_VALID", "Link di conferma non valido o già usato");
            user.addProperty("doiEmailRequired", false);
            return Backend.client(user);
        });
        backend.route("verificaOtp", call -> {
            if (call.user == null) return Backend.invalidToken();
            return shell.otpConfirmed.contains(session(call)) ? Backend.ok() : Backend.ko("OTP_REQUIRED", "Serve il codice inviato via SMS");
        });
        backend.route("richiediOtp", call -> {
            if (call.user == null) return Backend.invalidToken();
            shell.otpSent.put(session(call), String.format("%04d", RANDOM.nextInt(10000)));
            return Backend.ok();
        });
        backend.route("confermaOtp", call -> {
            if (call.user == null) return Backend.invalidToken();
            String sent = shell.otpSent.get(session(call));
            if (sent == null || !sent.equals(call.param("otp"))) return Backend.ko("OTP_WRONG", "Codice non corretto");
            shell.otpSent.remove(session(call));
            shell.otpConfirmed.add(session(call));
            return Backend.ok();
        });
    }

    private static String session(Backend.Call call) {
        return call.exchange.getRequestHeaders().getFirst(Backend.TOKEN_HEADER);
    }
}
