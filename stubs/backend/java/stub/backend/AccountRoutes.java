package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The account screen's calls: the user's shipping and billing addresses, listed, added, changed
 * and removed. A shipping address saved as the default one takes that place from the others.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void seed(State.Account account, JsonObject seed) {
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("addresses").entrySet()) {
            JsonObject addresses = user.getValue().getAsJsonObject();
            account.shipping.put(user.getKey(), list(addresses.getAsJsonArray("shipping")));
            account.billing.put(user.getKey(), list(addresses.getAsJsonArray("billing")));
        }
    }

    private static List<JsonObject> list(JsonArray records) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement record : records) list.add(record.getAsJsonObject());
        return list;
    }

    static void register(Backend backend) {
        State.Account account = backend.state.account;
        register(backend, account, account.shipping, "Spedizione", "isDefault");
        register(backend, account, account.billing, "Fatturazione", "default");
    }

    /** The four calls of one kind of address ("Spedizione" or "Fatturazione"), kept in addresses. */
    private static void register(Backend backend, State.Account account, Map<String, List<JsonObject>> addresses,
                                 String kind, String defaultField) {
        backend.route("indirizzi" + kind, call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject answer = Backend.ok();
            JsonArray list = new JsonArray();
            for (JsonObject address : of(addresses, call)) list.add(address.deepCopy());
            answer.add("lista", list);
            return answer;
        });
        backend.route("aggiungiIndirizzo" + kind, call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject address = call.params.getAsJsonObject("indirizzo").deepCopy();
            address.addProperty("id", kind.charAt(0) + String.valueOf(1000 + account.nextId++));
            return saved(of(addresses, call), address, -1, defaultField);
        });
        backend.route("modificaIndirizzo" + kind, call -> {
            if (call.user == null) return Backend.invalidToken();
            JsonObject address = call.params.getAsJsonObject("indirizzo").deepCopy();
            int index = indexOf(of(addresses, call), address.get("id").getAsString());
            if (index < 0) return Backend.ko("NOT_FOUND", "Indirizzo non trovato");
            return saved(of(addresses, call), address, index, defaultField);
        });
        backend.route("eliminaIndirizzi" + kind, call -> {
            if (call.user == null) return Backend.invalidToken();
            int index = indexOf(of(addresses, call), call.param("id"));
            if (index < 0) return Backend.ko("NOT_FOUND", "Indirizzo non trovato");
            of(addresses, call).remove(index);
            return Backend.ok();
        });
    }

    private static List<JsonObject> of(Map<String, List<JsonObject>> addresses, Backend.Call call) {
        return addresses.computeIfAbsent(call.user.get("email").getAsString(), email -> new ArrayList<>());
    }

    private static int indexOf(List<JsonObject> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("id").getAsString().equals(id)) return i;
        }
        return -1;
    }

    /** Stores the address (new at index -1) and answers it as "value"; a new default one ends the others' default. */
    private static JsonObject saved(List<JsonObject> list, JsonObject address, int index, String defaultField) {
        if (address.get(defaultField).getAsBoolean()) {
            for (JsonObject other : list) other.addProperty(defaultField, false);
        }
        if (index < 0) list.add(address);
        else list.set(index, address);
        JsonObject answer = Backend.ok();
        answer.add("value", address.deepCopy());
        return answer;
    }
}
