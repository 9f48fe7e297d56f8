// Stand-in for the app's backend, the home tabs (HomeRoutes): coins, the match filter's choices
// and what each user chose.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomeState {

    /** One choice of a match filter group: its shown name, the value the app sends back and its price in coins (0 free). */
    public static class Choice {
        public final String name;
        public final String value;
        public final int price;

        public Choice(String name, String value, int price) {
            this.name = name;
            this.value = value;
            this.price = price;
        }
    }

    /** A user's coins (the wallet, PayState). */
    public final Map<Integer, Integer> coins;

    public HomeState(Map<Integer, Integer> coins) {
        this.coins = coins;
    }
    /** A user's filter choices: group ("location", "popularity", "chatpreferences") to value. */
    public final Map<Integer, Map<String, String>> filters = new ConcurrentHashMap<>();

    /** The match filter's groups; the first choice of each is chosen until the user picks another. */
    public final List<Choice> locations = new ArrayList<>(List.of(
            new Choice("All", "0", 0), new Choice("Near me", "1", 0), new Choice("Abroad", "2", 20)));
    public final List<Choice> popularities = new ArrayList<>(List.of(
            new Choice("All", "0", 0), new Choice("Popular", "1", 10)));
    public final List<Choice> chatPreferences = new ArrayList<>(List.of(
            new Choice("Any", "0", 0), new Choice("Chatty", "1", 10)));

    /** Discover list page size. */
    public int pageSize = 10;

    public int coins(int uid) {
        return coins.getOrDefault(uid, 0);
    }

    public Map<String, String> filter(int uid) {
        return filters.computeIfAbsent(uid, u -> new ConcurrentHashMap<>());
    }
}
