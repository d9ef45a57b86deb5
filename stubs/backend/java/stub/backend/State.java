package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The in-memory data of the replacement of the club's backend (see Backend), seeded from
 * seed.json. Tests read and change it directly.
 */
public final class State {

    /** Every call answers errorCode "maintenance" while this is set. */
    public boolean maintenance;
    /** Every call answers errorCode "obsolete" (the app's version is blocked) while this is set. */
    public boolean versionObsolete;
    /** Client records: every field of the app's ClientResponse, plus "password". */
    public final List<JsonObject> users = new ArrayList<>();
    /** Access tokens issued by logon, and whose session each one is. */
    public final Map<String, JsonObject> sessions = new HashMap<>();
    /** Start and shell (see ShellRoutes): the home popup on offer, e-mail confirmations, one-time codes. */
    public final Shell shell = new Shell();
    /** Rewards catalog, orders and star movements (see CatalogRoutes). */
    public final Rewards rewards = new Rewards();

    public static final class Shell {
        /** "maintenance" answers errorCode "newVersionAvailable" while this is set. */
        public boolean newVersionAvailable;
        /** The popup that homePopup offers (null: none). */
        public JsonObject homePopup;
        /** E-mail confirmation tokens not yet used, and the e-mail of the account each one confirms. */
        public final Map<String, String> emailConfirmations = new HashMap<>();
        /** The one-time code last sent by SMS to each session (access token), until it is confirmed. */
        public final Map<String, String> otpSent = new HashMap<>();
        /** Sessions whose one-time code was confirmed. */
        public final Set<String> otpConfirmed = new HashSet<>();
    }
    /** Sign-in and sign-up: free cards, social identities, the privacy policy, and what was sent (see AuthRoutes). */
    public JsonObject auth;

    /** The main screen and Home (see HomeRoutes): stations, partners, promotions, wallet recharge limits. */
    public final Home home = new Home();

    public static final class Home {
        /** Stations with their coordinates (every field of the app's GeolocalizzatoreItem). */
        public final List<JsonObject> stations = new ArrayList<>();
        /** Partner promotions (every field of the app's Partner). */
        public final List<JsonObject> partners = new ArrayList<>();
        /** Promotions: Promozione fields, plus "secretCode" for those activated with a code. */
        public final List<JsonObject> promotions = new ArrayList<>();
        /** The codes of the promotions each user (e-mail) has activated, and the reward codes given. */
        public final Map<String, Map<String, String>> activations = new HashMap<>();
        /** Wallet recharge limits: importoMin, importoMax, importoMaxGiornaliero, importoMaxMensile, step. */
        public JsonObject walletRecharge;
    }

    /** The account screen's addresses (see AccountRoutes). */
    public final Account account = new Account();

    public static final class Account {
        /** Each user's (e-mail) shipping addresses, every field of the app's IndirizzoSpedizione. */
        public final Map<String, List<JsonObject>> shipping = new HashMap<>();
        /** Each user's billing addresses, every field of the app's IndirizzoFatturazione. */
        public final Map<String, List<JsonObject>> billing = new HashMap<>();
        /** The number of the next address id. */
        public int nextId = 1;
    }

    /** Q8 Pay (see PayRoutes): preauthorisations, payment codes, the stations' pumps and the pump sessions. */
    public final Pay pay = new Pay();

    public static final class Pay {
        /** Preauthorisations (cro) not yet used: the RichiestaCodicePagamento given, plus the user's "email". */
        public final Map<String, JsonObject> cros = new HashMap<>();
        /** Payment codes given: every field of the app's CodicePagamento, plus the user's "email". */
        public final List<JsonObject> codes = new ArrayList<>();
        /** The most a code of a method other than the wallet may be worth. */
        public double codeMax = 100;
        /** Each station's (codice) pumps: every field of the app's DPayFuelingPoint. */
        public final Map<String, JsonArray> pumps = new HashMap<>();
        /** Pump sessions by request id: user, station, method, status, pump, amounts, points and times. */
        public final Map<Long, JsonObject> sessions = new HashMap<>();
        public long nextRequestId = 7001;
        /** How long a pump takes to dispense the amount once started. */
        public long refuelMillis = 1500;
        /** Pumps ("station/pump") that fail: they end without dispensing. */
        public final Set<String> failingPumps = new HashSet<>();
    }

    /** A station takes a payment code for this amount: the code is used and the wallet pays. */
    public void useCode(String codice, double amount) {
        for (JsonObject code : pay.codes) {
            if (!code.get("codice").getAsString().equals(codice) || !code.get("attivo").getAsBoolean()) continue;
            code.addProperty("attivo", false);
            code.addProperty("utilizzato", true);
            code.addProperty("importoUtilizzato", amount);
            code.addProperty("dataUtilizzo", java.time.Instant.now().toString());
            JsonObject user = user(code.get("email").getAsString());
            if (code.get("cardType").getAsString().equals("WALLET")) {
                user.addProperty("saldoWallet", user.get("saldoWallet").getAsDouble() - amount);
            }
        }
    }

    /** Saved payment methods and the payment providers' stand-in (see PaymentRoutes). */
    public final Payments payments = new Payments();

    public static final class Payments {
        /** Each user's (e-mail) saved payment methods, every field of the app's MetodoPagamento. */
        public final Map<String, List<JsonObject>> methods = new HashMap<>();
        /**
         * The card, PayPal, Satispay and PostePay providers and the recharge payment pages answer
         * through ProviderStandIn: unpaid (declined) unless this is set, which only tests do.
         */
        public boolean providerPays;
        /** The payment method that each nonce the providers' stand-in issued stands for. */
        public final Map<String, JsonObject> nonces = new HashMap<>();
        /** Wallet recharges started and not yet paid, by idRicarica: e-mail, amount and metodo. */
        public final Map<Integer, JsonObject> recharges = new HashMap<>();
    }

    /** The Other tab (see OtherRoutes): each user's (e-mail) wallet movements, payment-code history, residual credits and invitations. */
    public final Other other = new Other();

    public static final class Other {
        /** Wallet movements, every field of the app's Movimento, newest first. */
        public final Map<String, List<JsonObject>> walletMovements = new HashMap<>();
        /** Payment codes and pump unlocks paid in the app, every field of the app's MovimentoQ8Pay, newest first. */
        public final Map<String, List<JsonObject>> q8PayMovements = new HashMap<>();
        /** Residual credits, one per store: pvCodice, the code (codicePagamento, "" for none) with its flags, importo, fineValidita and transazioni. */
        public final Map<String, List<JsonObject>> residuals = new HashMap<>();
        /** Each user's invite code (member get member), made on the first request. */
        public final Map<String, String> mgmCodes = new HashMap<>();
        /** Invitations sent (every field of the app's MgmInvito) and rewards won (MgmPromozione). */
        public final Map<String, List<JsonObject>> mgmInvites = new HashMap<>();
        public final Map<String, List<JsonObject>> mgmRewards = new HashMap<>();
    }

    public static final class Rewards {
        /** The catalog: code, description, brands, categories and items (brand and categories by code). */
        public JsonObject catalog;
        /** Each user's (e-mail) reward orders, every field of the app's Order. */
        public final Map<String, List<JsonObject>> orders = new HashMap<>();
        /** Each user's star movements (transazioni), every field of the app's TransactionItemResponse. */
        public final Map<String, List<JsonObject>> movements = new HashMap<>();
        /** Each user's affiliation program: puntiPending and its shop transactions. */
        public final Map<String, JsonObject> affiliation = new HashMap<>();
    }

    static State seeded() {
        State state = new State();
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) state.users.add(user.getAsJsonObject());
        state.shell.homePopup = seed.getAsJsonObject("homePopup");
        state.auth = seed.getAsJsonObject("auth");
        AuthRoutes.seed(state);
        for (JsonElement station : seed.getAsJsonArray("stations")) state.home.stations.add(station.getAsJsonObject());
        for (JsonElement partner : seed.getAsJsonArray("partners")) state.home.partners.add(partner.getAsJsonObject());
        for (JsonElement promo : seed.getAsJsonArray("promotions")) state.home.promotions.add(promo.getAsJsonObject());
        for (JsonElement promo : seed.getAsJsonArray("forYouPromotions")) state.home.promotions.add(promo.getAsJsonObject());
        state.home.walletRecharge = seed.getAsJsonObject("walletRecharge");
        CatalogRoutes.seed(state.rewards, seed);
        AccountRoutes.seed(state.account, seed);
        PayRoutes.seed(state.pay, seed);
        PaymentRoutes.seed(state.payments, seed);
        OtherRoutes.seed(state.other, seed);
        return state;
    }

    /** The user whose e-mail or card number this is, or null. */
    public JsonObject user(String login) {
        for (JsonObject user : users) {
            if (login != null && (login.equalsIgnoreCase(user.get("email").getAsString())
                    || login.equals(user.get("numeroCarta").getAsString()))) return user;
        }
        return null;
    }

    /** A new club member, made from the first seeded one with this e-mail, password and a new card. */
    public JsonObject addUser(String email, String password) {
        JsonObject user = users.get(0).deepCopy();
        String card = String.format("70000000%08d", users.size() + 1);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("numeroCarta", card);
        user.addProperty("pan", card);
        user.addProperty("barcode", card);
        users.add(user);
        return user;
    }

    String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }
}
