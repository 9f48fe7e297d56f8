// Stand-in for the app's backend: what the sign-in paths keep (LoginRoutes): phone accounts and
// their passwords, the codes sent to phones, third-party ids and birthdays.
package server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginState {

    /** A phone that can sign in: its account and password. */
    public static class Phone {
        public final int uid;
        public String password;

        public Phone(int uid, String password) {
            this.uid = uid;
            this.password = password;
        }
    }

    /** Area code + phone to its account. */
    public final Map<String, Phone> phones = new ConcurrentHashMap<>();
    /** Area code + phone to the last code sent to it. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** "platform|id" (the id a provider's sign-in handed the app) to the account's uid. */
    public final Map<String, Integer> thirdParty = new ConcurrentHashMap<>();
    public final Map<Integer, String> birthdays = new ConcurrentHashMap<>();
    /** The phone (area code + phone) bound to an account, or null. */
    public String phoneOf(int uid) {
        for (Map.Entry<String, Phone> phone : phones.entrySet()) {
            if (phone.getValue().uid == uid) {
                return phone.getKey();
            }
        }
        return null;
    }

    /** The code last sent to a phone, as the user reads it from the message. */
    public String codeSentTo(String areaCode, String phone) {
        return codes.get(areaCode + phone);
    }
}
