// Stand-in for the app's backend, wallet and gifts (PayRoutes): each user's coins, the recharge
// items and gift packages on sale, the orders made and the recharges credited, the gold, the gifts and their
// prices, the backpacks, the withdrawals, the gift files, and the store's signing key that purchases are checked against.
package server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PayState {

    /** A recharge item: so many coins for a price, sold in the store as productId. */
    public static class Item {
        public final String id;
        public final String productId;
        public final String price;
        public final int coin;
        public String tips = "";
        /** A gift package's title and what it holds (one line a cell); null for a plain item. */
        public String title;
        public List<String> contents;
        /** The gifts a package puts into the backpack, by gift id. */
        public Map<String, Integer> gifts = Map.of();

        public Item(String id, String productId, String price, int coin) {
            this.id = id;
            this.productId = productId;
            this.price = price;
            this.coin = coin;
        }
    }

    /**
     * A gift: its id, name and price in coins; a special one is listed under the gift panel's special tab; an
     * effect one shows its picture grown in the middle of the screen.
     */
    public static class Gift {
        public final String giftid;
        public final String name;
        public final int coin;
        public boolean special;
        public boolean effect;

        public Gift(String giftid, String name, int coin) {
            this.giftid = giftid;
            this.name = name;
            this.coin = coin;
        }
    }

    /** An order the server made for a user's purchase of an item; credited once. */
    public static class Order {
        public final String chargeNo;
        public final int uid;
        public final Item item;
        public boolean credited;

        Order(String chargeNo, int uid, Item item) {
            this.chargeNo = chargeNo;
            this.uid = uid;
            this.item = item;
        }
    }

    /** A credited recharge, as the user's records list it. */
    public static class Record {
        public final int coin;
        public final String what;
        public final long time;

        public Record(int coin, String what, long time) {
            this.coin = coin;
            this.what = what;
            this.time = time;
        }
    }

    /** A withdrawal of a user's earnings: its amount, how it was paid out, its state (0 processing, 1 done, 2 failed, -1 dismissed). */
    public static class Withdrawal {
        public final float money;
        public final String mode;
        public final int state;
        public final long time;

        public Withdrawal(float money, String mode, int state, long time) {
            this.money = money;
            this.mode = mode;
            this.state = state;
            this.time = time;
        }
    }

    public final Map<Integer, Integer> coins = new ConcurrentHashMap<>();
    /** Each user's gold (the gift dialog's score). */
    public final Map<Integer, Integer> gold = new ConcurrentHashMap<>();
    public final List<Item> items = new CopyOnWriteArrayList<>();
    public final List<Item> packs = new CopyOnWriteArrayList<>();
    public final Map<String, Gift> gifts = new ConcurrentHashMap<>();
    /** The gift that one tap sends (the flower of the feed and the discover list). */
    public String flower = "101";
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final Map<Integer, List<Record>> recharges = new ConcurrentHashMap<>();
    /** Each user's backpack: gift id to how many of it the user was given and has not sent. */
    public final Map<Integer, Map<String, Integer>> backpacks = new ConcurrentHashMap<>();
    /** Each user's withdrawals, newest first. */
    public final Map<Integer, List<Withdrawal>> withdrawals = new ConcurrentHashMap<>();
    /** Gift files by name (the last part of their path under /gift/file/). */
    public final Map<String, byte[]> giftFiles = new ConcurrentHashMap<>();
    /** How many times each gift file was fetched. */
    public final Map<String, Integer> giftFetches = new ConcurrentHashMap<>();
    /** How long the first-recharge offer lasts, in ms. */
    public long firstRechargeMillis = 24 * 3600 * 1000L;

    private final AtomicInteger nextOrder = new AtomicInteger(1);
    /** The store's key, one for the process as the store has one. */
    private static final KeyPair storeKey = storeKey();

    public PayState() {
        items.add(new Item("1", "coin_60", "$0.99", 60));
        items.add(new Item("2", "coin_300", "$4.99", 300));
        items.add(new Item("3", "coin_1200", "$19.99", 1200));
        Item pack = new Item("11", "pack_starter", "$2.99", 200);
        pack.title = "Starter pack";
        pack.contents = List.of("200 coins", "Rose x3");
        pack.gifts = Map.of("101", 3);
        packs.add(pack);
        gifts.put("101", new Gift("101", "Rose", 10));
        gifts.put("102", new Gift("102", "Kiss", 50));
        gifts.put("103", new Gift("103", "Castle", 1000));
        // the big gift's movie, a placeholder that the SVGA stand-in plays on the clock
        giftFiles.put("103.svga", "movie of gift 103".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The key pair is generated fresh in each process, unlike Google Play, where only Google holds
     * the private key and each app checks purchases against one fixed public key. So sign here can
     * make receipts that pass, and a receipt really signed by Google Play never verifies.
     */
    private static KeyPair storeKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public int coins(int uid) {
        return coins.getOrDefault(uid, 0);
    }

    public List<Record> recharges(int uid) {
        return recharges.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    public Map<String, Integer> backpack(int uid) {
        return backpacks.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    public List<Withdrawal> withdrawals(int uid) {
        return withdrawals.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    /** The gift's movie among the gift files (the config's big gifts, named by gift id), or null. */
    public String movie(Gift gift) {
        for (String name : giftFiles.keySet()) {
            if (name.startsWith(gift.giftid + ".")) {
                return name;
            }
        }
        return null;
    }

    public Item item(String id) {
        List<Item> all = new ArrayList<>(items);
        all.addAll(packs);
        for (Item item : all) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    Order order(int uid, Item item) {
        Order order = new Order("C" + System.currentTimeMillis() + "-" + nextOrder.getAndIncrement(), uid, item);
        orders.put(order.chargeNo, order);
        return order;
    }

    /** A gift file's MD5 as lower-case hex, as the gift list names it (md5_file). */
    public String md5(String name) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(giftFiles.get(name))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store's signature of a purchase's JSON, as Google Play signs what it reports. */
    public String sign(String purchaseJson) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(storeKey.getPrivate());
            signature.update(purchaseJson.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean signedByStore(String purchaseJson, String signed) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(storeKey.getPublic());
            signature.update(purchaseJson.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(signed));
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return false;
        }
    }
}
