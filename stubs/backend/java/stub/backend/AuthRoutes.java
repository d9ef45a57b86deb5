package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Map;

/**
 * The replacement backend's sign-in and sign-up calls: card first access, social sign-in, password
 * recovery, registration with phone and e-mail confirmation, the new privacy policy. What the club would send by e-mail or SMS goes to the outbox in State.auth.
 */
final class AuthRoutes {

    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private AuthRoutes() {
    }

    static void register(Backend backend) {
        State state = backend.state;
        backend.route("verificaPrimoAccesso", call -> verificaPrimoAccesso(state, call.param("numeroCarta")));
        backend.route("eseguiPrimoAccesso", call -> eseguiPrimoAccesso(state, call));
        backend.route("verificaPresenzaSocial", call -> verificaPresenzaSocial(state, call.param("token")));
        backend.route("logonSocial", call -> logonSocial(state, call));
        backend.route("richiestaRecuperoPassword", call -> richiestaRecuperoPassword(state, call.param("email"), call.param("canale")));
        backend.route("confermaRecuperoPassword", call -> confermaRecuperoPassword(state, call.param("pin")));
        backend.route("modificaPassword", call -> modificaPassword(state, call.param("token"), call.param("password")));
        backend.route("verificaRegistrazione", call -> verificaRegistrazione(state, call));
        backend.route("verificaRegistrazioneSocial", call -> verificaRegistrazioneSocial(state, call));
        backend.route("registrazioneUtente", call -> registrazioneUtente(state, call));
        backend.route("confermaDoiCellulare", call -> confermaDoiCellulare(state, call.param("email"), call.param("pin")));
        backend.route("modificaCellulare", call -> {
            if (call.user == null) return Backend.invalidToken();
            call.user.addProperty("cellulare", call.param("cellulare"));
            sendPhoneCode(state, call.user);
            return Backend.ok();
        });
        backend.route("verificaQrCode", call -> verificaQrCode(state, call.param("codice")));
        backend.route("privacyFromHub", call -> call.user == null ? Backend.invalidToken() : privacy(state, call.user));
        backend.route("modificaPrivacy", call -> call.user == null ? Backend.invalidToken() : modificaPrivacy(state, call));
        backend.route("rejectPrivacy", call -> {
            if (call.user == null) return Backend.invalidToken();
            // the new policy taken without the optional consents
            setConsents(state, call.user, true, false, false, call.user.getAsJsonObject("privacy").get("consensoTerzePartiGranted").getAsBoolean());
            return Backend.ok();
        });
    }

    /** Adds the seeded sign-in users (each one the first club member with its own fields) and an empty outbox. */
    static void seed(State state) {
        for (JsonElement element : state.auth.getAsJsonArray("users")) {
            JsonObject user = state.users.get(0).deepCopy();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                if (field.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> inner : field.getValue().getAsJsonObject().entrySet()) {
                        user.getAsJsonObject(field.getKey()).add(inner.getKey(), inner.getValue());
                    }
                } else user.add(field.getKey(), field.getValue());
            }
            user.addProperty("pan", user.get("numeroCarta").getAsString());
            user.addProperty("barcode", user.get("numeroCarta").getAsString());
            state.users.add(user);
        }
        state.auth.add("outbox", new JsonArray());
        state.auth.add("recoveryPins", new JsonObject());
        state.auth.add("requestTokens", new JsonObject());
        state.auth.add("phoneCodes", new JsonObject());
        state.auth.add("pendingRegistrations", new JsonObject());
    }

    /** A message that the club sends (channel EMAIL or SMS), kept in the outbox. */
    static void send(State state, String channel, String to, String code, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("channel", channel);
        message.addProperty("to", to);
        message.addProperty("code", code);
        message.addProperty("text", text);
        state.auth.getAsJsonArray("outbox").add(message);
    }

    /** A code of the given number of digits that the map doesn't hold yet. */
    static String newCode(JsonObject taken, int digits) {
        String code;
        do {
            code = String.format("%0" + digits + "d", RANDOM.nextInt((int) Math.pow(10, digits)));
        } while (taken.has(code));
        return code;
    }

    /** The account of this e-mail, card number or mobile number, or null. */
    private static JsonObject account(State state, String entryPoint) {
        if (entryPoint == null || entryPoint.isEmpty()) return null;
        JsonObject user = state.user(entryPoint);
        if (user != null) return user;
        for (JsonObject candidate : state.users) {
            if (entryPoint.equals(candidate.get("cellulare").getAsString())) return candidate;
        }
        return null;
    }

    /** A PIN for a new password, sent by e-mail or SMS; it stands for the account until it is used. */
    private static JsonObject richiestaRecuperoPassword(State state, String entryPoint, String channel) {
        JsonObject user = account(state, entryPoint);
        if (user == null) return Backend.ko("ACC_NOT_FOUND", "Nessun account con questi dati");
        if (user.get("registrazioneSocial").getAsBoolean()) return Backend.ko("USER_SOCIAL", "Account registrato tramite social");
        JsonObject pins = state.auth.getAsJsonObject("recoveryPins");
        pins.entrySet().removeIf(earlier -> earlier.getValue().equals(user.get("email")));
        String pin = newCode(pins, 6);
        pins.addProperty(pin, user.get("email").getAsString());
        boolean sms = "SMS".equals(channel);
        send(state, sms ? "SMS" : "EMAIL", user.get(sms ? "cellulare" : "email").getAsString(), pin, "Il tuo PIN per la nuova password: " + pin);
        return Backend.ok();
    }

    /** A right PIN is spent for a request token (ConfermaRecuperoPasswordResponse.value). */
    private static JsonObject confermaRecuperoPassword(State state, String pin) {
        JsonElement email = pin == null ? null : state.auth.getAsJsonObject("recoveryPins").remove(pin);
        if (email == null) return Backend.ko("PIN_KO", "PIN non valido");
        String token = java.util.UUID.randomUUID().toString();
        state.auth.getAsJsonObject("requestTokens").add(token, email);
        JsonObject answer = Backend.ok();
        answer.addProperty("value", token);
        return answer;
    }

    private static JsonObject modificaPassword(State state, String token, String password) {
        JsonElement email = token == null ? null : state.auth.getAsJsonObject("requestTokens").remove(token);
        if (email == null) return Backend.ko("TOKEN_KO", "Richiesta scaduta, ricomincia il recupero");
        state.user(email.getAsString()).addProperty("password", password);
        return Backend.ok();
    }

    private static JsonObject freeCard(State state, String number) {
        for (JsonElement card : state.auth.getAsJsonArray("cards")) {
            if (card.getAsJsonObject().get("numeroCarta").getAsString().equals(number)) return card.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject primoAccesso(JsonObject answer, String webLink) {
        answer.addProperty("webLink", webLink);
        return answer;
    }

    private static JsonObject verificaPrimoAccesso(State state, String number) {
        JsonObject user = number == null || number.isEmpty() ? null : state.user(number);
        if (user != null && user.get("doiEmailRequired").getAsBoolean()) {
            return primoAccesso(Backend.ko("ACC_PORTAL_INACTIVE", "Conferma la tua e-mail per attivare l'account"), "");
        }
        if (user != null) return primoAccesso(Backend.ko("PAA01", "Carta già registrata: accedi con la tua password"), "");
        JsonObject card = freeCard(state, number);
        if (card == null) return primoAccesso(Backend.ko("PAA02", "Numero carta non riconosciuto"), "");
        if (!card.get("tipoCarta").getAsString().equals("CLUB")) {
            return primoAccesso(Backend.ko("PAA03", "Le carte aziendali si gestiscono dal sito"), state.auth.get("businessCardsLink").getAsString());
        }
        return primoAccesso(Backend.ok(), "");
    }

    /** The card's owner gets an account; it is active once the e-mail is confirmed. */
    private static JsonObject eseguiPrimoAccesso(State state, Backend.Call call) {
        String number = call.param("numeroCarta");
        JsonObject card = freeCard(state, number);
        if (card == null) return verificaPrimoAccesso(state, number);
        if (state.user(call.param("email")) != null) return Backend.ko("EMAIL_IN_USE", "E-mail già registrata");
        JsonObject user = state.addUser(call.param("email"), call.param("password"));
        for (String field : new String[]{"numeroCarta", "nome", "cognome", "codiceFiscale", "sesso", "dataNascita", "saldoPunti"}) {
            user.add(field, card.get(field));
        }
        user.addProperty("pan", number);
        user.addProperty("barcode", number);
        user.addProperty("cellulare", call.param("cellulare"));
        user.addProperty("dataPrimoAccessoMobile", Instant.now().toString());
        unconfirmed(state, user);
        state.auth.getAsJsonArray("cards").remove(card);
        return Backend.client(user);
    }

    /** A new account: phone and e-mail still to confirm; the confirmation link is e-mailed. */
    static void unconfirmed(State state, JsonObject user) {
        user.addProperty("confermaCell", "N");
        user.addProperty("statoDoiCellulare", "N");
        user.addProperty("doiCellulareConfermato", false);
        user.addProperty("doiEmailRequired", true);
        user.addProperty("accessToken", (String) null);
        String token = java.util.UUID.randomUUID().toString();
        String email = user.get("email").getAsString();
        send(state, "EMAIL", email, token, "Conferma il tuo account: starq8mobile://reg/" + token);
        state.shell.emailConfirmations.put(token, email);
    }

    /** A 5-digit code by SMS to the member's mobile number, which stays unconfirmed until the code comes back. */
    static void sendPhoneCode(State state, JsonObject user) {
        user.addProperty("confermaCell", "N");
        user.addProperty("statoDoiCellulare", "N");
        user.addProperty("doiCellulareConfermato", false);
        JsonObject codes = state.auth.getAsJsonObject("phoneCodes");
        String code = newCode(codes, 5);
        codes.addProperty(user.get("email").getAsString(), code);
        send(state, "SMS", user.get("cellulare").getAsString(), code, "Il tuo codice di verifica: " + code);
    }

    private static JsonObject confermaDoiCellulare(State state, String email, String pin) {
        JsonObject user = state.user(email);
        JsonElement code = email == null ? null : state.auth.getAsJsonObject("phoneCodes").get(email);
        if (user == null || code == null || !code.getAsString().equals(pin)) return Backend.ko("PIN_KO", "Codice non corretto");
        state.auth.getAsJsonObject("phoneCodes").remove(email);
        user.addProperty("confermaCell", "S");
        user.addProperty("statoDoiCellulare", "C");
        user.addProperty("doiCellulareConfermato", true);
        user.addProperty("dataDoiCellulare", Instant.now().toString());
        user.getAsJsonObject("privacy").addProperty("phoneConfirmed", "S");
        user.getAsJsonObject("privacy").addProperty("privacyPhoneConfirmed", true);
        return Backend.ok();
    }


    private static JsonObject preRegistration(String email, String nome, String cognome) {
        JsonObject answer = Backend.ok();
        answer.addProperty("email", email);
        answer.addProperty("nome", nome);
        answer.addProperty("cognome", cognome);
        answer.addProperty("token", java.util.UUID.randomUUID().toString());
        return answer;
    }

    /** An e-mail sign-up: the password is kept until the registration (registrazioneUtente). */
    private static JsonObject verificaRegistrazione(State state, Backend.Call call) {
        String email = call.param("email");
        if (state.user(email) != null) return Backend.ko("EMAIL_IN_USE", "E-mail già registrata");
        JsonObject pending = new JsonObject();
        pending.addProperty("password", call.param("password"));
        state.auth.getAsJsonObject("pendingRegistrations").add(email, pending);
        return preRegistration(email, call.param("nome"), call.param("cognome"));
    }

    /** A social sign-up: the account will be linked to the social identity, whose e-mail it takes. */
    private static JsonObject verificaRegistrazioneSocial(State state, Backend.Call call) {
        JsonObject identity = identity(state, call.param("token"));
        if (identity == null) return Backend.ko("INVALID_SOCIAL_TOKEN", "Accesso social non valido");
        if (socialUser(state, identity) != null) return Backend.ko("ACC_EXISTS", "Account social già registrato");
        String email = identity.get("email").getAsString();
        JsonObject pending = new JsonObject();
        pending.addProperty("password", "");
        pending.add("social", identity);
        state.auth.getAsJsonObject("pendingRegistrations").add(email, pending);
        return preRegistration(email, call.param("nome"), call.param("cognome"));
    }

    /**
     * A club member from a pre-registration, or from an account that is not in the club yet. The
     * privacy notice must be accepted; the phone is then confirmed by SMS, a new e-mail account's
     * address by the link e-mailed.
     */
    private static JsonObject registrazioneUtente(State state, Backend.Call call) {
        if (!call.params.get("privacy").getAsBoolean()) return Backend.ko("PRIVACY_REQUIRED", "L'informativa privacy è obbligatoria");
        String email = call.param("email");
        JsonObject user = state.user(email);
        JsonElement pending = state.auth.getAsJsonObject("pendingRegistrations").remove(email);
        if (user != null && user.get("utenteClub").getAsBoolean()) return Backend.ko("EMAIL_IN_USE", "E-mail già registrata");
        if (user == null && pending == null) return Backend.ko("REG_NOT_FOUND", "Registrazione non trovata, ricomincia");
        boolean newAccount = user == null;
        if (newAccount) {
            user = state.addUser(email, pending.getAsJsonObject().get("password").getAsString());
            user.addProperty("saldoPunti", 0);
            user.addProperty("saldoWallet", 0.0);
        }
        JsonElement social = newAccount ? pending.getAsJsonObject().get("social") : null;
        user.addProperty("nome", call.param("nome"));
        user.addProperty("cognome", call.param("cognome"));
        user.addProperty("codiceFiscale", call.param("cf"));
        user.addProperty("sesso", call.param("sesso"));
        String[] birth = call.param("dataNascita").split("/");
        user.addProperty("dataNascita", birth[2] + "-" + birth[1] + "-" + birth[0] + "T00:00:00Z");
        user.addProperty("comuneNascita", call.param("comuneNascita"));
        user.addProperty("cellulare", call.param("tel"));
        user.addProperty("utenteClub", true);
        user.addProperty("loyalty", false);
        user.getAsJsonObject("privacy").addProperty("fiscalCode", call.param("cf"));
        setConsents(state, user, true, call.params.get("commerciali").getAsBoolean(), call.params.get("profiling").getAsBoolean(),
                call.params.get("platform").getAsBoolean());
        if (social != null) {
            JsonObject identity = social.getAsJsonObject();
            boolean facebook = identity.get("provider").getAsString().equals("FACEBOOK");
            user.add(facebook ? "facebookId" : "googleId", identity.get("id"));
            user.addProperty(facebook ? "facebookAccount" : "googleAccount", true);
            user.addProperty("starQ8Account", false);
            user.addProperty("registrazioneSocial", true);
        }
        if (newAccount && social == null) unconfirmed(state, user);
        sendPhoneCode(state, user);
        return Backend.ok();
    }

    /** The sign-up that a registration QR (given at a station) stands for, with its card (VerificaQrCodeResponse). */
    private static JsonObject verificaQrCode(State state, String code) {
        for (JsonElement qr : state.auth.getAsJsonArray("registrationQrCodes")) {
            if (qr.getAsJsonObject().get("code").getAsString().equals(code)) {
                JsonObject value = qr.getAsJsonObject().deepCopy();
                value.remove("code");
                JsonObject answer = Backend.ok();
                answer.add("value", value);
                return answer;
            }
        }
        return Backend.ko("QR_KO", "Codice QR non valido");
    }

    private static JsonObject identity(State state, String token) {
        for (JsonElement identity : state.auth.getAsJsonArray("socialIdentities")) {
            if (identity.getAsJsonObject().get("token").getAsString().equals(token)) return identity.getAsJsonObject();
        }
        return null;
    }

    /** The account linked to the social identity (by its provider id), or null. */
    private static JsonObject socialUser(State state, JsonObject identity) {
        String idField = identity.get("provider").getAsString().equals("FACEBOOK") ? "facebookId" : "googleId";
        for (JsonObject user : state.users) {
            JsonElement id = user.get(idField);
            if (id != null && !id.isJsonNull() && id.getAsString().equals(identity.get("id").getAsString())) return user;
        }
        return null;
    }

    private static JsonObject verificaPresenzaSocial(State state, String token) {
        JsonObject identity = identity(state, token);
        if (identity == null) return Backend.ko("INVALID_SOCIAL_TOKEN", "Accesso social non valido");
        return socialUser(state, identity) == null ? Backend.ko("ACC_NOT_FOUND", "Nessun account collegato") : Backend.ok();
    }

    private static JsonObject logonSocial(State state, Backend.Call call) {
        JsonObject identity = identity(state, call.param("token"));
        if (identity == null) return Backend.ko("INVALID_SOCIAL_TOKEN", "Accesso social non valido");
        JsonObject user = socialUser(state, identity);
        if (user == null) return Backend.ko("ACC_NOT_FOUND", "Nessun account collegato");
        String session = state.openSession(user);
        user.addProperty("accessToken", session);
        user.addProperty("dataUltimoAccessoMobile", Instant.now().toString());
        call.exchange.getResponseHeaders().set(Backend.TOKEN_HEADER, session);
        return Backend.client(user);
    }

    /** The current policy with the user's choices (PrivacyWrapperResponse). */
    static JsonObject privacy(State state, JsonObject user) {
        JsonObject policy = state.auth.getAsJsonObject("privacyPolicy");
        JsonObject value = new JsonObject();
        for (String field : new String[]{"policyVersion", "policyText", "policyId", "policyVersionId"}) value.add(field, policy.get(field));
        JsonObject choices = user.getAsJsonObject("privacy");
        for (Map.Entry<String, JsonElement> consent : policy.getAsJsonObject("consents").entrySet()) {
            JsonObject item = consent.getValue().getAsJsonObject().deepCopy();
            item.add("granted", choices.get(consent.getKey() + "Granted"));
            value.add(consent.getKey(), item);
        }
        JsonObject answer = Backend.answer("OK", "", "");
        answer.add("value", value);
        return answer;
    }

    /** privacy true takes the current policy; false keeps the version the user has and changes only the choices. */
    private static JsonObject modificaPrivacy(State state, Backend.Call call) {
        setConsents(state, call.user, call.params.get("privacy").getAsBoolean(), call.params.get("commerciali").getAsBoolean(),
                call.params.get("profiling").getAsBoolean(), call.params.get("platform").getAsBoolean());
        return privacy(state, call.user);
    }

    /** Stores the optional consents; accepting the privacy notice records the current policy version. */
    static void setConsents(State state, JsonObject user, boolean privacy, boolean marketing, boolean profiling, boolean thirdParties) {
        JsonObject choices = user.getAsJsonObject("privacy");
        if (privacy) {
            choices.add("policyVersion", state.auth.getAsJsonObject("privacyPolicy").get("policyVersion"));
            choices.addProperty("consensoObbligatorio", "S");
            choices.addProperty("consensoObbligatorioGranted", true);
            user.addProperty("privacyIncompleta", false);
        }
        boolean[] values = {marketing, profiling, thirdParties};
        String[] names = {"consensoMarketing", "consensoProfilazione", "consensoTerzeParti"};
        for (int i = 0; i < names.length; i++) {
            choices.addProperty(names[i], values[i] ? "S" : "N");
            choices.addProperty(names[i] + "Granted", values[i]);
        }
        choices.addProperty("dtNotarize", Instant.now().toString());
    }
}
