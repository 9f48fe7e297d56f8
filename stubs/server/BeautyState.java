// Stand-in for the app's backend: the beauty resources it offers the camera's beauty panel
// (filters, makeup looks, stickers), each a file served under /beauty/file/NAME with its MD5.
package server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BeautyState {

    /** One resource of a list: its id, name and the name of its file. */
    public static class Resource {
        public final int id;
        public final String name;
        public final String file;

        Resource(int id, String name, String file) {
            this.id = id;
            this.name = name;
            this.file = file;
        }
    }

    public final List<Resource> filters = new CopyOnWriteArrayList<>();
    public final List<Resource> makeups = new CopyOnWriteArrayList<>();
    public final List<Resource> stickers = new CopyOnWriteArrayList<>();
    /** The files by name (the last part of their path under /beauty/file/). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private final AtomicInteger nextId = new AtomicInteger(1);

    public BeautyState() {
        add(filters, "Rosy", "model");
        add(filters, "Film", "model");
        add(makeups, "Peach", "zip");
        add(makeups, "Smoky", "zip");
        add(stickers, "Cat ears", "zip");
        add(stickers, "Hearts", "zip");
    }

    /** A new resource at the end of list, its file made of its name. */
    public Resource add(List<Resource> list, String name, String extension) {
        int id = nextId.getAndIncrement();
        Resource resource = new Resource(id, name, "res-" + id + "." + extension);
        files.put(resource.file, ("beauty resource " + id + ": " + name).getBytes(StandardCharsets.UTF_8));
        list.add(resource);
        return resource;
    }

    /** A file's MD5 as lower-case hex, as the lists name it. */
    public String md5(String file) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(files.get(file))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
