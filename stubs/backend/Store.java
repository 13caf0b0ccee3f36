// Stand-in of the app's backend: the in-memory state (clients, tokens, answers, addresses, orders, prescriptions, game entries, appointments) over seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data of the stand-in backend. The old API (admin.*) and the new API (www.*) keep separate clients and
 * tokens, as the two real backends do. Every method is synchronized: the server answers on several threads.
 */
final class Store {

    static final String OLD = "old";
    static final String NEW = "new";

    /** An answer other than 2xx: HTTP status, error code and message; without a code the body is empty. */
    static final class Fault extends RuntimeException {
        final int status;
        final String code;

        Fault(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final class Grant {
        final String api;
        final String fid;
        final long expiresAt;

        Grant(String api, String fid, long expiresAt) {
            this.api = api;
            this.fid = fid;
            this.expiresAt = expiresAt;
        }
    }

    private static final class OldClient {
        int id;
        String fid;
        JsonObject pharmacy;
        String firstName;
        String lastName;
        String birthday;
        String email;
        String phoneNumber;
        boolean didFirstLogin;
        String notificationToken;
        final Map<Integer, JsonObject> answers = new HashMap<>();
    }

    private static final class NewClient {
        int id;
        String fid;
        JsonObject pharmacy;
        String firstName;
        String lastName;
        String birthday;
        String email;
        String phoneNumber;
        JsonObject loyaltyCard;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final Map<Integer, JsonObject> prescriptions = new LinkedHashMap<>();
    }

    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();
    private final Map<String, OldClient> oldClients = new HashMap<>();
    private final Map<String, NewClient> newClients = new HashMap<>();
    private final List<JsonObject> gameEntries = new ArrayList<>();
    /** Booked appointments by "eventId/yyyy-MM-dd/HH:mm". */
    private final Map<String, JsonObject> appointments = new HashMap<>();
    private int nextId = 1;

    Store(JsonObject seed) {
        this.seed = seed;
    }

    // ---------------------------------------------------------------- tokens

    synchronized JsonObject newToken(String api, Map<String, String> form) {
        checkCredentials(api, form);
        String fid = form.get("fid_number");
        if (fid == null || !(OLD.equals(api) ? oldClients : newClients).containsKey(fid)) {
            throw new Fault(400, "invalid_grant", "Unknown fid number");
        }
        return issue(api, fid);
    }

    synchronized JsonObject refreshToken(String api, Map<String, String> form) {
        checkCredentials(api, form);
        Grant grant = refreshTokens.get(form.get("refresh_token"));
        if (grant == null || !grant.api.equals(api)) {
            throw new Fault(400, "invalid_grant", "Invalid refresh token");
        }
        refreshTokens.remove(form.get("refresh_token"));
        return issue(api, grant.fid);
    }

    private JsonObject issue(String api, String fid) {
        int lifetime = seed.get("tokenLifetimeSeconds").getAsInt();
        String access = randomToken();
        String refresh = randomToken();
        accessTokens.put(access, new Grant(api, fid, System.currentTimeMillis() + lifetime * 1000L));
        refreshTokens.put(refresh, new Grant(api, fid, Long.MAX_VALUE));
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("expires_in", lifetime);
        token.addProperty("token_type", "bearer");
        token.add("scope", JsonNull.INSTANCE);
        token.addProperty("refresh_token", refresh);
        return token;
    }

    private String randomToken() {
        return new BigInteger(160, random).toString(36);
    }

    private void checkCredentials(String kind, Map<String, String> form) {
        JsonObject expected = seed.getAsJsonObject("credentials").getAsJsonObject(kind);
        if (!expected.get("client_id").getAsString().equals(form.get("client_id"))
                || !expected.get("client_secret").getAsString().equals(form.get("client_secret"))) {
            throw new Fault(400, "invalid_client", "The client credentials are invalid");
        }
    }

    /** The grant of the first valid token among the access_token values (a cloned request carries two). */
    private Grant grant(String api, List<String> tokens) {
        for (String token : tokens) {
            Grant grant = accessTokens.get(token);
            if (grant != null && grant.api.equals(api) && grant.expiresAt > System.currentTimeMillis()) {
                return grant;
            }
        }
        throw new Fault(401, "invalid_grant", "The access token provided is invalid or has expired.");
    }

    private OldClient oldClient(List<String> tokens) {
        return oldClients.get(grant(OLD, tokens).fid);
    }

    private NewClient newClient(List<String> tokens) {
        return newClients.get(grant(NEW, tokens).fid);
    }

    // ---------------------------------------------------------------- registration

    synchronized JsonObject registerOld(Map<String, String> form) {
        checkCredentials(OLD, form);
        OldClient client = new OldClient();
        client.pharmacy = pharmacy(form.get("pharmacy_fid_number"));
        client.id = nextId++;
        client.fid = String.valueOf(100000000 + client.id);
        oldClients.put(client.fid, client);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", client.id);
        answer.addProperty("fid_number", client.fid);
        return answer;
    }

    synchronized JsonObject registerNew(Map<String, String> form) {
        checkCredentials(NEW, form);
        return registered(createNewClient(pharmacy(form.get("pharmacy_fid_number"))));
    }

    synchronized JsonObject registerWithCard(Map<String, String> form) {
        checkCredentials("crmMap", form);
        JsonObject card = seedCard(form.get("card_number"));
        NewClient client = createNewClient(pharmacy(card.get("pharmacyFid").getAsString()));
        client.loyaltyCard = card;
        return registered(client);
    }

    private NewClient createNewClient(JsonObject pharmacy) {
        NewClient client = new NewClient();
        client.pharmacy = pharmacy;
        client.id = nextId++;
        client.fid = String.valueOf(200000000 + client.id);
        newClients.put(client.fid, client);
        return client;
    }

    private JsonObject registered(NewClient client) {
        JsonObject answer = new JsonObject();
        answer.addProperty("fidNumber", client.fid);
        answer.add("pharmacy", pharmacyNewApi(client.pharmacy));
        return answer;
    }

    /** The enabled seed pharmacy with this fid; otherwise a 404 with an empty body (the app shows code_not_ok). */
    private JsonObject pharmacy(String fid) {
        for (JsonElement element : seed.getAsJsonArray("pharmacies")) {
            JsonObject pharmacy = element.getAsJsonObject();
            if (pharmacy.get("fidNumber").getAsString().equals(fid) && pharmacy.get("enabled").getAsBoolean()) {
                return pharmacy;
            }
        }
        throw new Fault(404, null, "Unknown pharmacy");
    }

    private JsonObject seedCard(String number) {
        for (JsonElement element : seed.getAsJsonArray("loyaltyCards")) {
            if (element.getAsJsonObject().get("cardNumber").getAsString().equals(number)) {
                return element.getAsJsonObject();
            }
        }
        throw new Fault(404, null, "Unknown card");
    }

    // ---------------------------------------------------------------- pharmacies

    /** Strict: the same zip code; not strict: the same first two digits (department). */
    synchronized JsonArray pharmacies(String zip, boolean strict, String group, String countries) {
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("pharmacies")) {
            JsonObject p = element.getAsJsonObject();
            String pharmacyZip = p.get("zipCode").getAsString();
            boolean zipMatches = strict ? pharmacyZip.equals(zip)
                    : zip.length() >= 2 && pharmacyZip.startsWith(zip.substring(0, 2));
            boolean groupMatches = group == null || p.getAsJsonArray("groups").contains(new JsonPrimitive(group));
            boolean countryMatches = countries == null || countries.isEmpty() || "null".equals(countries)
                    || p.get("country").isJsonNull() || ("," + countries + ",").contains("," + p.get("country").getAsString() + ",");
            if (zipMatches && groupMatches && countryMatches && p.get("enabled").getAsBoolean()) {
                list.add(pharmacyRegistration(p));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- old API

    synchronized JsonObject oldClientJson(List<String> tokens) {
        OldClient c = oldClient(tokens);
        JsonObject entity = new JsonObject();
        entity.addProperty("id", c.id);
        entity.addProperty("first_name", c.firstName);
        entity.addProperty("last_name", c.lastName);
        entity.addProperty("birthday", c.birthday);
        entity.addProperty("email", c.email);
        entity.addProperty("phone_number", c.phoneNumber);
        entity.addProperty("fid_number", c.fid);
        entity.addProperty("did_first_login", c.didFirstLogin);
        JsonArray pharmacies = new JsonArray();
        pharmacies.add(pharmacyOldApi(c.pharmacy));
        entity.add("pharmacies", pharmacies);
        JsonObject client = new JsonObject();
        client.add("entity", entity);
        return client;
    }

    synchronized JsonObject updateOldClient(List<String> tokens, Map<String, String> form) {
        OldClient c = oldClient(tokens);
        if (form.containsKey("client[did_first_login]")) {
            String value = form.get("client[did_first_login]");
            c.didFirstLogin = "1".equals(value) || "true".equalsIgnoreCase(value);
        }
        c.lastName = form.getOrDefault("client[last_name]", c.lastName);
        c.firstName = form.getOrDefault("client[first_name]", c.firstName);
        c.birthday = form.getOrDefault("client[birthday]", c.birthday);
        c.email = form.getOrDefault("client[email]", c.email);
        c.phoneNumber = form.getOrDefault("client[phone_number]", c.phoneNumber);
        return oldClientJson(tokens);
    }

    synchronized JsonObject banners(List<String> tokens) {
        oldClient(tokens);
        JsonObject list = new JsonObject();
        list.add("entities", seed.getAsJsonArray("banners").deepCopy());
        return list;
    }

    /** The news feed: integer keys in feed order; articles and banners carry their data. */
    synchronized JsonObject content(List<String> tokens) {
        oldClient(tokens);
        JsonObject entities = new JsonObject();
        int key = 1;
        for (JsonElement element : seed.getAsJsonArray("feed")) {
            JsonObject item = element.getAsJsonObject();
            String type = item.get("type").getAsString();
            JsonObject entry = new JsonObject();
            entry.addProperty("type", type);
            if ("article".equals(type) || "banner".equals(type)) {
                entry.add("data", byId(seed.getAsJsonArray(type + "s"), item.get("id").getAsInt()).deepCopy());
            }
            entities.add(String.valueOf(key++), entry);
        }
        JsonObject feed = new JsonObject();
        feed.add("entities", entities);
        return feed;
    }

    synchronized JsonObject questionnaire(List<String> tokens, String id) {
        oldClient(tokens);
        JsonObject questionnaire = null;
        for (JsonElement element : seed.getAsJsonArray("questionnaires")) {
            JsonObject q = element.getAsJsonObject();
            if ("active".equals(id) ? q.get("active").getAsBoolean() : String.valueOf(q.get("id").getAsInt()).equals(id)) {
                questionnaire = q;
                break;
            }
        }
        if (questionnaire == null) {
            throw new Fault(404, "not_found", "Unknown questionnaire");
        }
        JsonObject shown = questionnaire.deepCopy();
        shown.remove("active");
        shown.remove("responses");
        for (JsonElement question : shown.getAsJsonArray("questions")) {
            for (JsonElement answer : question.getAsJsonObject().getAsJsonArray("answers")) {
                answer.getAsJsonObject().remove("points");
            }
        }
        JsonObject entity = new JsonObject();
        entity.add("entity", shown);
        return entity;
    }

    synchronized JsonObject clientQuestionnaire(List<String> tokens, int id) {
        OldClient c = oldClient(tokens);
        JsonObject entity = new JsonObject();
        entity.add("entity", c.answers.containsKey(id) ? c.answers.get(id) : JsonNull.INSTANCE);
        return entity;
    }

    /** Scores the posted answers: points of the chosen answers, percentage of the best possible, response text. */
    synchronized JsonObject answerQuestionnaire(List<String> tokens, JsonObject body) {
        OldClient c = oldClient(tokens);
        JsonObject post = body.getAsJsonObject("questionnaire");
        JsonObject questionnaire = byId(seed.getAsJsonArray("questionnaires"), post.get("questionnaire").getAsInt());
        if (questionnaire == null) {
            throw new Fault(404, "not_found", "Unknown questionnaire");
        }
        JsonArray chosen = new JsonArray();
        int points = 0;
        int best = 0;
        for (JsonElement question : questionnaire.getAsJsonArray("questions")) {
            int questionBest = 0;
            for (JsonElement element : question.getAsJsonObject().getAsJsonArray("answers")) {
                JsonObject answer = element.getAsJsonObject();
                questionBest = Math.max(questionBest, answer.get("points").getAsInt());
                if (post.getAsJsonArray("answers").contains(answer.get("id"))) {
                    points += answer.get("points").getAsInt();
                    JsonObject shown = new JsonObject();
                    shown.addProperty("id", answer.get("id").getAsInt());
                    shown.addProperty("text", answer.get("text").getAsString());
                    chosen.add(shown);
                }
            }
            best += questionBest;
        }
        if (chosen.size() != post.getAsJsonArray("answers").size()) {
            throw new Fault(400, "invalid_answers", "Answers do not belong to the questionnaire");
        }
        int percentage = best == 0 ? 0 : Math.round(points * 100f / best);
        String response = "";
        for (JsonElement element : questionnaire.getAsJsonArray("responses")) {
            if (percentage >= element.getAsJsonObject().get("min").getAsInt()) {
                response = element.getAsJsonObject().get("text").getAsString();
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("points", points);
        result.add("answers", chosen);
        result.addProperty("response", response);
        result.addProperty("percentage", percentage);
        c.answers.put(questionnaire.get("id").getAsInt(), result);
        return result;
    }

    synchronized JsonObject notificationSettings(List<String> tokens, Map<String, String> form) {
        oldClient(tokens).notificationToken = form.get("notification_token");
        return new JsonObject();
    }

    // ---------------------------------------------------------------- new API

    synchronized JsonObject newClientJson(List<String> tokens) {
        return newClientJson(newClient(tokens));
    }

    private JsonObject newClientJson(NewClient c) {
        JsonObject client = new JsonObject();
        client.addProperty("id", c.id);
        client.addProperty("firstName", c.firstName);
        client.addProperty("lastName", c.lastName);
        client.addProperty("birthday", c.birthday);
        client.addProperty("email", c.email);
        client.addProperty("phoneNumber", c.phoneNumber);
        client.addProperty("fidNumber", c.fid);
        client.add("pharmacy", pharmacyNewApi(c.pharmacy));
        JsonArray addresses = new JsonArray();
        c.addresses.forEach(addresses::add);
        client.add("addresses", addresses);
        return client;
    }

    synchronized JsonObject updateNewClient(List<String> tokens, String id, Map<String, String> form) {
        NewClient c = newClient(tokens);
        if (!String.valueOf(c.id).equals(id)) {
            throw new Fault(403, "forbidden", "This client is not yours");
        }
        c.firstName = form.getOrDefault("firstName", c.firstName);
        c.lastName = form.getOrDefault("lastName", c.lastName);
        c.birthday = form.getOrDefault("birthday", c.birthday);
        c.email = form.getOrDefault("email", c.email);
        c.phoneNumber = form.getOrDefault("phoneNumber", c.phoneNumber);
        return newClientJson(c);
    }

    /** The client's card, or JSON null when there is none. */
    synchronized JsonElement loyaltyCard(List<String> tokens) {
        NewClient c = newClient(tokens);
        if (c.loyaltyCard == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject card = c.loyaltyCard.deepCopy();
        card.remove("pharmacyFid");
        return card;
    }

    synchronized JsonObject putLoyaltyCard(List<String> tokens, String code) {
        NewClient c = newClient(tokens);
        try {
            c.loyaltyCard = seedCard(code);
        } catch (Fault unknown) {
            throw new Fault(404, "card_not_found", "Unknown card number");
        }
        return new JsonObject();
    }

    synchronized JsonObject categories(List<String> tokens) {
        newClient(tokens);
        return seed.getAsJsonObject("categories").deepCopy();
    }

    /** The catalogue, filtered by the product's category levels (level1..3) and cut to limit (0 or none: all). */
    synchronized JsonArray catalog(List<String> tokens, Map<String, String> filter) {
        newClient(tokens);
        JsonArray offers = new JsonArray();
        int limit = filter.containsKey("limit") ? Integer.parseInt(filter.get("limit")) : 0;
        for (JsonElement element : seed.getAsJsonArray("offers")) {
            JsonObject product = element.getAsJsonObject().getAsJsonObject("product");
            boolean matches = true;
            for (int level = 1; level <= 3; level++) {
                String wanted = filter.get("level" + level);
                matches &= wanted == null || wanted.equals(product.get("level" + level).getAsString());
            }
            if (matches && (limit <= 0 || offers.size() < limit)) {
                offers.add(element.deepCopy());
            }
        }
        return offers;
    }

    synchronized JsonObject addAddress(List<String> tokens, Map<String, String> form) {
        NewClient c = newClient(tokens);
        JsonObject address = new JsonObject();
        address.addProperty("id", nextId++);
        address.addProperty("addressDetails", form.getOrDefault("addressDetails", ""));
        address.addProperty("addressExtraInfo", form.getOrDefault("addressExtraInfo", ""));
        address.addProperty("zipCode", form.getOrDefault("zipCode", ""));
        address.addProperty("cityName", form.getOrDefault("cityName", ""));
        c.addresses.add(address);
        return address;
    }

    synchronized JsonObject delivery(List<String> tokens) {
        newClient(tokens);
        return seed.getAsJsonObject("delivery").deepCopy();
    }

    /** Creates an order from the posted PurchaseData: prices from the catalogue, addresses from the client's. */
    synchronized JsonObject addOrder(List<String> tokens, JsonObject data) {
        NewClient c = newClient(tokens);
        String type = data.has("type") ? data.get("type").getAsString() : "";
        if (!type.equals("booking") && !type.equals("payed_booking") && !type.equals("payed_delivery")) {
            throw new Fault(400, "invalid_type", "Unknown order type");
        }
        JsonArray items = new JsonArray();
        float total = 0;
        for (JsonElement element : data.has("orderItems") ? data.getAsJsonArray("orderItems") : new JsonArray()) {
            JsonObject offer = byId(seed.getAsJsonArray("offers"), element.getAsJsonObject().get("offer").getAsInt());
            if (offer == null) {
                throw new Fault(400, "invalid_offer", "Unknown offer");
            }
            // the promo price applies to "price" offers, as in the app's BasketItem
            float unitPrice = "price".equals(offer.get("type").getAsString())
                    ? offer.getAsJsonObject("offerDetails").get("promoPrice").getAsFloat() : offer.get("fullPrice").getAsFloat();
            int quantity = element.getAsJsonObject().get("quantity").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("id", nextId++);
            item.add("offer", offer.deepCopy());
            item.addProperty("unitPrice", unitPrice);
            item.addProperty("quantity", quantity);
            items.add(item);
            total += unitPrice * quantity;
        }
        if (items.size() == 0) {
            throw new Fault(400, "empty_order", "The order has no item");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.FRANCE).format(new Date(System.currentTimeMillis()));
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId++);
        order.add("orderItems", items);
        order.add("deliveryAddress", address(c, data, "deliveryAddress"));
        order.add("billingAddress", address(c, data, "billingAddress"));
        String deliveryTime = data.has("deliveryTime") ? data.get("deliveryTime").getAsString() : null;
        order.addProperty("deliveryTime", deliveryTime);
        order.addProperty("type", type);
        order.addProperty("status", "created");
        order.addProperty("createdAt", now);
        if (type.startsWith("payed_")) {
            if (!data.has("stripeToken")) {
                throw new Fault(400, "payment_failed", "No payment token");
            }
            JsonObject delivery = seed.getAsJsonObject("delivery");
            float fee = "payed_delivery".equals(type) && deliveryTime != null && delivery.has(deliveryTime)
                    ? delivery.get(deliveryTime).getAsFloat() : 0;
            JsonObject payment = new JsonObject();
            payment.addProperty("id", nextId++);
            payment.addProperty("totalPrice", total + fee);
            payment.addProperty("deliveryFee", fee);
            payment.addProperty("createdAt", now);
            order.add("payment", payment);
        }
        c.orders.add(order);
        return order;
    }

    private JsonElement address(NewClient c, JsonObject data, String key) {
        if (!data.has(key)) {
            return JsonNull.INSTANCE;
        }
        for (JsonObject address : c.addresses) {
            if (address.get("id").getAsString().equals(data.get(key).getAsString())) {
                return address;
            }
        }
        throw new Fault(400, "invalid_address", "Unknown address");
    }

    synchronized JsonArray orders(List<String> tokens) {
        JsonArray orders = new JsonArray();
        newClient(tokens).orders.forEach(orders::add);
        return orders;
    }

    synchronized JsonObject addPrescription(List<String> tokens, Map<String, String> fields, String fileName, int fileSize) {
        NewClient c = newClient(tokens);
        if (fileName == null || fileSize == 0) {
            throw new Fault(400, "missing_photo", "The prescription photo is missing");
        }
        JsonObject prescription = new JsonObject();
        prescription.addProperty("id", nextId++);
        fields.forEach(prescription::addProperty);
        prescription.addProperty("photoName", fileName);
        prescription.addProperty("photoSize", fileSize);
        c.prescriptions.put(prescription.get("id").getAsInt(), prescription);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", prescription.get("id").getAsInt());
        return answer;
    }

    synchronized JsonObject deletePrescription(List<String> tokens, String id) {
        NewClient c = newClient(tokens);
        if (!id.matches("\\d+") || c.prescriptions.remove(Integer.parseInt(id)) == null) {
            throw new Fault(404, "not_found", "Unknown prescription");
        }
        return new JsonObject();
    }

    synchronized void gameActive(List<String> tokens) {
        newClient(tokens);
        if (!seed.get("gameActive").getAsBoolean()) {
            throw new Fault(404, "no_active_game", "No game is running");
        }
    }

    /** Enters the client in the game; 409 when the e-mail address already took part. */
    synchronized void enterGame(List<String> tokens, String name, String email) {
        NewClient c = newClient(tokens);
        gameActive(tokens);
        if (name == null || name.isEmpty()) {
            throw new Fault(400, "invalid_name", "The name is missing");
        }
        for (JsonObject entry : gameEntries) {
            if (email != null && email.equalsIgnoreCase(entry.get("email").getAsString())) {
                throw new Fault(409, "email_taken", "This e-mail address already took part");
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("client", c.fid);
        entry.addProperty("name", name);
        entry.addProperty("email", email == null ? "" : email);
        gameEntries.add(entry);
    }

    /** Test-only: the name of the game entry with this e-mail address, or null. */
    synchronized String gameEntry(String email) {
        for (JsonObject entry : gameEntries) {
            if (entry.get("email").getAsString().equals(email)) {
                return entry.get("name").getAsString();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- appointments

    /** The events of the client's pharmacy (none when its events are disabled). */
    synchronized JsonArray appointmentEvents(List<String> tokens) {
        NewClient c = newClient(tokens);
        JsonArray events = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("appointmentEvents")) {
            if (isPharmacyEvent(c, element.getAsJsonObject())) {
                events.add(pick(element.getAsJsonObject(), "id", "title", "subtitle", "imageUrl", "appointmentDuration"));
            }
        }
        return events;
    }

    /**
     * The free slots of an event, {"yyyy-MM-dd": ["HH:mm - HH:mm", ...]}, over its next "days" days from
     * tomorrow, Sundays closed; booked slots are left out, and so are the days with no free slot.
     */
    synchronized JsonObject appointmentSlots(List<String> tokens, String eventId) {
        JsonObject event = pharmacyEvent(newClient(tokens), eventId);
        int duration = event.get("appointmentDuration").getAsInt();
        JsonObject slots = new JsonObject();
        for (int day = 1; day <= event.get("days").getAsInt(); day++) {
            LocalDate date = LocalDate.now().plusDays(day);
            if (date.getDayOfWeek() == DayOfWeek.SUNDAY) {
                continue;
            }
            JsonArray free = new JsonArray();
            for (JsonElement time : event.getAsJsonArray("times")) {
                String start = time.getAsString();
                if (!appointments.containsKey(event.get("id").getAsInt() + "/" + date + "/" + start)) {
                    free.add(start + " - " + LocalTime.parse(start).plusMinutes(duration));
                }
            }
            if (free.size() > 0) {
                slots.add(date.toString(), free);
            }
        }
        return slots;
    }

    /** Books a free slot (form: event, date yyyy-MM-dd, time HH:mm, comment); 409 when it is not free. */
    synchronized JsonObject addAppointment(List<String> tokens, Map<String, String> form) {
        NewClient c = newClient(tokens);
        JsonObject event = pharmacyEvent(c, form.getOrDefault("event", ""));
        String date = form.getOrDefault("date", "");
        String time = form.getOrDefault("time", "");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || !time.matches("\\d{2}:\\d{2}")) {
            throw new Fault(400, "invalid_slot", "Date ou heure invalide.");
        }
        JsonElement free = appointmentSlots(tokens, event.get("id").getAsString()).get(date);
        boolean isFree = false;
        for (JsonElement slot : free == null ? new JsonArray() : free.getAsJsonArray()) {
            isFree |= slot.getAsString().startsWith(time + " ");
        }
        if (!isFree) {
            throw new Fault(409, "slot_unavailable", "Ce créneau n'est plus disponible.");
        }
        JsonObject appointment = new JsonObject();
        appointment.addProperty("id", nextId++);
        appointment.addProperty("client", c.fid);
        appointment.addProperty("event", event.get("id").getAsInt());
        appointment.addProperty("date", date);
        appointment.addProperty("time", time);
        appointment.addProperty("comment", form.getOrDefault("comment", ""));
        appointments.put(event.get("id").getAsInt() + "/" + date + "/" + time, appointment);
        return new JsonObject();
    }

    private boolean isPharmacyEvent(NewClient c, JsonObject event) {
        return c.pharmacy.get("eventsEnabled").getAsBoolean()
                && event.get("pharmacyFid").getAsString().equals(c.pharmacy.get("fidNumber").getAsString());
    }

    private JsonObject pharmacyEvent(NewClient c, String id) {
        for (JsonElement element : seed.getAsJsonArray("appointmentEvents")) {
            JsonObject event = element.getAsJsonObject();
            if (String.valueOf(event.get("id").getAsInt()).equals(id) && isPharmacyEvent(c, event)) {
                return event;
            }
        }
        throw new Fault(404, "not_found", "Unknown event");
    }

    // ---------------------------------------------------------------- product scan

    /** The ScanProduct with this barcode; 404 when it is unknown (with a body: Volley loses the status of an empty 404). */
    synchronized JsonObject scanProduct(List<String> tokens, String barcode) {
        newClient(tokens);
        JsonObject products = seed.getAsJsonObject("scanProducts");
        if (!products.has(barcode)) {
            throw new Fault(404, "not_found", "Unknown product");
        }
        return products.getAsJsonObject(barcode).deepCopy();
    }

    // ---------------------------------------------------------------- versions

    synchronized JsonObject version(String app) {
        JsonObject versions = seed.getAsJsonObject("versions");
        if (!versions.has(app)) {
            throw new Fault(404, "not_found", "Unknown application");
        }
        return versions.getAsJsonObject(app).deepCopy();
    }

    synchronized void putVersion(String app, JsonObject version) {
        seed.getAsJsonObject("versions").add(app, version);
    }

    // ---------------------------------------------------------------- pharmacy shapes

    private static JsonObject byId(JsonArray list, int id) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key).deepCopy());
            }
        }
        return to;
    }

    /** PharmacyNewApi (new API, camelCase). */
    private static JsonObject pharmacyNewApi(JsonObject p) {
        return pick(p, "id", "name", "isPartner", "fidNumber", "responsibleName", "responsiblePosition",
                "responsibleImageName", "pharmacyImages", "description", "email", "phoneNumber", "address", "zipCode",
                "timetable", "city", "orderType", "eventsEnabled");
    }

    /** PharmacyRegistration: images as desktopImage/desktopImageName/mobileImage/mobileImageName. */
    private static JsonObject pharmacyRegistration(JsonObject p) {
        JsonObject pharmacy = pick(p, "id", "name", "responsibleName", "responsibleImageName", "responsiblePosition",
                "fidNumber", "description", "email", "phoneNumber", "address", "city", "zipCode", "timetable", "isPartner");
        JsonArray images = new JsonArray();
        for (JsonElement element : p.getAsJsonArray("pharmacyImages")) {
            JsonObject image = element.getAsJsonObject();
            JsonObject shown = new JsonObject();
            shown.addProperty("desktopImage", fileName(image.get("desktopImageName").getAsString()));
            shown.addProperty("desktopImageName", image.get("desktopImageName").getAsString());
            shown.addProperty("mobileImage", fileName(image.get("mobileImageName").getAsString()));
            shown.addProperty("mobileImageName", image.get("mobileImageName").getAsString());
            images.add(shown);
        }
        pharmacy.add("pharmacyImages", images);
        return pharmacy;
    }

    /** Pharmacy of the old API (snake_case). */
    private static JsonObject pharmacyOldApi(JsonObject p) {
        JsonObject pharmacy = new JsonObject();
        pharmacy.add("id", p.get("id"));
        pharmacy.add("name", p.get("name"));
        pharmacy.add("fid_number", p.get("fidNumber"));
        pharmacy.add("isPartner", p.get("isPartner"));
        pharmacy.add("responsible_name", p.get("responsibleName"));
        pharmacy.add("responsible_position", p.get("responsiblePosition"));
        pharmacy.add("responsible_image_name", p.get("responsibleImageName"));
        pharmacy.add("description", p.get("description"));
        pharmacy.add("email", p.get("email"));
        pharmacy.add("phone_number", p.get("phoneNumber"));
        pharmacy.add("enabled", p.get("enabled"));
        JsonObject address = new JsonObject();
        address.add("address", p.get("address"));
        pharmacy.add("address", address);
        pharmacy.add("timetable", p.get("timetable"));
        JsonArray images = new JsonArray();
        for (JsonElement element : p.getAsJsonArray("pharmacyImages")) {
            JsonObject image = element.getAsJsonObject();
            JsonObject shown = new JsonObject();
            shown.add("id", image.get("id"));
            shown.add("desktop_image_name", image.get("desktopImageName"));
            shown.add("mobile_image_name", image.get("mobileImageName"));
            images.add(shown);
        }
        pharmacy.add("pharmacy_images", images);
        pharmacy.add("city", p.get("city").deepCopy());
        pharmacy.add("zip_code", p.get("zipCode"));
        pharmacy.add("eventsEnabled", p.get("eventsEnabled"));
        return pharmacy;
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
