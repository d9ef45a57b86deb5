package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The calls of the main screen and the Home tab: the partner promotions, the user's promotions and
 * their activation, the wallet recharge limits, a payment token for the recharge and the stations
 * around a position.
 */
final class HomeRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private HomeRoutes() {
    }

    static void register(Backend backend) {
        State.Home home = backend.state.home;
        backend.route("partnerPromoForCustomer", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject answer = Backend.ok();
            JsonArray value = new JsonArray();
            for (JsonObject partner : home.partners) value.add(partner.deepCopy());
            answer.add("value", value);
            return answer;
        });
        backend.route("promoForCustomer", call -> {
            if (call.user == null) return Backend.invalidToken();
            List<JsonObject> promos = new ArrayList<>();
            for (JsonObject promo : home.promotions) {
                JsonObject view = promoFor(home, call.user, promo);
                if (!"true".equals(call.param("includeExpired")) && expired(promo)) continue;
                if ("false".equals(call.param("includeUsed")) && view.get("used").getAsBoolean()) continue;
                promos.add(view);
            }
            promos.sort(order(call.param("order")));
            JsonObject answer = Backend.ok();
            JsonArray value = new JsonArray();
            promos.forEach(value::add);
            answer.add("value", value);
            return answer;
        });
        backend.route("activatePromo", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject promo = null;
            for (JsonObject candidate : home.promotions) {
                if (candidate.get("code").getAsString().equals(call.param("promoCode"))) promo = candidate;
            }
            if (promo == null || expired(promo)) return Backend.ko("PROMO_NOT_FOUND", "Offerta non disponibile");
            if (!targetsMet(call.user, promo)) return Backend.ko("PROMO_TARGET", "Offerta non disponibile per il tuo profilo");
            if (promo.has("secretCode") && !promo.get("secretCode").getAsString().equalsIgnoreCase(String.valueOf(call.param("extra")))) {
                return Backend.ko("PROMO_CODE", "Codice non valido");
            }
            String type = promo.get("typeCode").getAsString();
            String reward = type.equals("W") || type.equals("Z") ? String.format("Q8-%06d", RANDOM.nextInt(1_000_000)) : "";
            activations(home, call.user).putIfAbsent(promo.get("code").getAsString(), reward);
            JsonObject answer = Backend.ok();
            answer.add("value", promoFor(home, call.user, promo));
            return answer;
        });
        backend.route("parametriRicarica", call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject answer = Backend.ok();
            JsonObject limits = home.walletRecharge;
            answer.add("saldo", call.user.get("saldoWallet"));
            for (String field : new String[]{"importoMin", "importoMax", "importoMaxGiornaliero", "importoMaxMensile", "step"}) {
                answer.add(field, limits.get(field));
            }
            answer.add("importoresiduoGiornaliero", limits.get("importoMaxGiornaliero"));
            answer.add("importoResiduoMensile", limits.get("importoMaxMensile"));
            return answer;
        });
        backend.route("richiestaTokenPayPal", call -> {
            if (call.user == null) return Backend.invalidToken();
            // The payment provider's client token travels in "result".
            return Backend.answer("pp-" + UUID.randomUUID(), "", "");
        });
        backend.route("around", call -> {
            double latitude = Double.parseDouble(call.param("latitude"));
            double longitude = Double.parseDouble(call.param("longitude"));
            double radius = call.param("raggio") == null ? 0 : Double.parseDouble(call.param("raggio"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject station : home.stations) {
                if (radius <= 0 || km(latitude, longitude, station) <= radius) near.add(station.deepCopy());
            }
            near.sort(Comparator.comparingDouble(station -> km(latitude, longitude, station)));
            JsonArray answer = new JsonArray();
            near.forEach(answer::add);
            return answer;
        });
    }

    /** The promotion as this user sees it: used once activated, usable when the user is in its target. */
    private static JsonObject promoFor(State.Home home, JsonObject user, JsonObject promo) {
        JsonObject view = promo.deepCopy();
        view.remove("secretCode");
        String reward = activations(home, user).get(promo.get("code").getAsString());
        view.addProperty("used", reward != null);
        view.addProperty("usable", targetsMet(user, promo));
        view.addProperty("rewardCode", reward == null || reward.isEmpty() ? null : reward);
        view.addProperty("activatedAt", reward == null ? null : Instant.now().toString());
        view.addProperty("ctaButton", ctaButton(promo));
        return view;
    }

    private static Map<String, String> activations(State.Home home, JsonObject user) {
        return home.activations.computeIfAbsent(user.get("email").getAsString(), email -> new HashMap<>());
    }

    /** A GALNEMEX promotion needs a loyalty member, a PRIVILEGE one a premium member. */
    private static boolean targetsMet(JsonObject user, JsonObject promo) {
        for (JsonElement target : promo.getAsJsonArray("promoTarget")) {
            if (target.getAsString().equals("GALNEMEX") && !user.get("loyalty").getAsBoolean()) return false;
            if (target.getAsString().equals("PRIVILEGE") && !user.get("premium").getAsBoolean()) return false;
        }
        return true;
    }

    private static boolean expired(JsonObject promo) {
        return Instant.parse(promo.get("endAt").getAsString()).isBefore(Instant.now());
    }

    /** The call to action that the promotion's type gives (as the app's CtaButton names it). */
    private static String ctaButton(JsonObject promo) {
        switch (promo.get("typeCode").getAsString()) {
            case "A": case "AQ": case "Q": return "activateNow";
            case "C": return "insertCode";
            case "F": return "like";
            case "W": case "Z": return "retrieveCode";
            case "M": case "MO": case "O": case "P":
                JsonElement cta = promo.get("promoCtaTipo");
                return cta != null && cta.isJsonObject() && "A5".equals(cta.getAsJsonObject().get("code").getAsString()) ? "redirect" : "showOnly";
            default: return "$UNKNOWN";
        }
    }

    private static Comparator<JsonObject> order(String order) {
        if ("NEW".equals(order)) return Comparator.comparing((JsonObject p) -> p.get("startAt").getAsString()).reversed();
        if ("EXPIRING".equals(order)) return Comparator.comparing(p -> p.get("endAt").getAsString());
        if ("USED".equals(order)) return Comparator.comparing(p -> !p.get("used").getAsBoolean());
        return Comparator.comparingInt(p -> p.get("posizione").getAsInt());
    }

    /** Great-circle distance in km from the position to the station. */
    private static double km(double latitude, double longitude, JsonObject station) {
        double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(station.get("latitudine").getAsDouble());
        double dLat = lat2 - lat1, dLon = Math.toRadians(station.get("longitudine").getAsDouble() - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
