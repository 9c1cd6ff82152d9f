package synono.com.andbase.google.gson;

/**
 * Replacement for the Gson copy bundled in the andbase library: hands on to com.google.gson.Gson.
 */
public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
