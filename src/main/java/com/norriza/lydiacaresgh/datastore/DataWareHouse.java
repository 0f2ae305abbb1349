/*
 * Fetches the app's content tables from a DevLess backend over HTTP, turns their rows into model
 * objects, stores them in the shared DataStore and passes each result to every registered
 * observer. Every require method chains one or more asynchronous GETs through read, builds its
 * list only after the last answer arrives, assigns the store field and then calls tell with its
 * code. GetTask and PostTask run call on a background thread and hand the status and body to
 * deliver on the main thread. deliver picks a ResponseManager callback based on whether the status
 * text starts with "2".
 */
package com.norriza.lydiacaresgh.datastore;

import android.content.Context;
import android.os.AsyncTask;

import com.norriza.lydiacaresgh.adapters.CareCenter;
import com.norriza.lydiacaresgh.adapters.CareNetworkItem;
import com.norriza.lydiacaresgh.adapters.Category;
import com.norriza.lydiacaresgh.adapters.Comment;
import com.norriza.lydiacaresgh.adapters.FaqItem;
import com.norriza.lydiacaresgh.adapters.NewsFeedItem;
import com.norriza.lydiacaresgh.adapters.OverviewItem;
import com.norriza.lydiacaresgh.adapters.Points;
import com.norriza.lydiacaresgh.adapters.QuizItem;
import com.norriza.lydiacaresgh.adapters.QuizOption;
import com.norriza.lydiacaresgh.adapters.QuizQuestion;
import com.norriza.lydiacaresgh.adapters.SingleForumThread;
import com.norriza.lydiacaresgh.adapters.SliderBanner;
import com.norriza.lydiacaresgh.adapters.TestItem;
import com.norriza.lydiacaresgh.adapters.VideoItem;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.external.receivers.StartUpBootReceiver;
import com.norriza.lydiacaresgh.utils.DataBuilder;
import com.norriza.lydiacaresgh.webconfig.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the app's content from the backend into the {@link DataStore} and tells the registered
 * observers, with a code a table: 1 tests, 2 forum threads, 3 contraceptives, 4 videos, 5 news,
 * 7 FAQs, 8 care network, 9 slider banners, 10 quiz questions.
 */
public class DataWareHouse {

    /**
     * Lazily created singleton.
     */
    private static DataWareHouse instance;

    /**
     * The context from the first getInstance call is kept for the object's lifetime and passed to
     * every task and to the store lookup.
     */
    private final Context context;
    /**
     * Every registration is kept, and there is no removal, so an observer keeps receiving payloads
     * until the process ends.
     */
    private final List<Payload> observers = new ArrayList<>();

    private DataWareHouse(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used; later calls get the same object whatever context they
     * pass.
     */
    public static synchronized DataWareHouse getInstance(Context context) {
        if (instance == null) {
            instance = new DataWareHouse(context);
        }
        return instance;
    }

    public DataStore getStore() {
        return DataStore.getInstance(context);
    }

    /**
     * The observer is told of every payload that arrives from now on, whatever its code.
     */
    public <T extends RemoteData> DataWareHouse addPayloadAvailableObserver(Payload<T> observer) {
        // Guarded by the list's own lock, matching the snapshot in tell, and returns this so
        // registrations can be chained.
        synchronized (observers) {
            observers.add(observer);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private void tell(int code, RemoteData data) {
        List<Payload> current;
        synchronized (observers) {
            // Observers are called on a copy, so an observer that registers another one during its
            // callback does not change the list while it is being iterated.
            current = new ArrayList<>(observers);
        }
        for (Payload observer : current) {
            try {
                observer.onWareHouseDataAvailable(code, data);
            } catch (RuntimeException e) {
                // one screen's observer failing must not keep the payload from the others
                e.printStackTrace();
            }
        }
    }

    public void requireTestQuiz() {
        // The options request starts only after the questions answer arrives, and nothing is
        // stored or reported unless both succeed.
        read("quiz", "questions", questions -> read("quiz", "options", options -> {
            List<QuizQuestion> questionList = rows(questions, QuizQuestion.class, "id", "title", "question");
            List<QuizOption> optionList = rows(options, QuizOption.class, "id", "test_id", "name");
            // The points rows are parsed from the same options body, so the points at position i
            // belong to the option at position i.
            List<Points> points = rows(options, Points.class, "uid", "contraceptive_pill", "female_condom", "male_condom",
                    "emergency_contraceptive", "injectable", "withdrawal", "fertility_awareness", "sterilization", "implant");
            List<QuizItem> items = new ArrayList<>();
            for (QuizQuestion question : questionList) {
                ArrayList<QuizOption> ofQuestion = new ArrayList<>();
                for (int i = 0; i < optionList.size(); i++) {
                    QuizOption option = optionList.get(i);
                    if (option.test_id == question.id) {
                        // Pairing is by position in the whole options list: with options [A(test
                        // 1), B(test 2), C(test 1)], question 1 gets A with points row 0 and C
                        // with row 2; an option past the end of the points list gets an empty
                        // Points.
                        option.scores = i < points.size() ? points.get(i) : new Points();
                        ofQuestion.add(option);
                    }
                }
                // A question that no option names still gets an item, with an empty option list.
                items.add(new QuizItem(question, ofQuestion));
            }
            // The store field is set before tell, so an observer reading the store in its callback
            // already sees the new list.
            getStore().quizItemList = new RemoteData<>(items);
            tell(10, getStore().quizItemList);
        }));
    }

    public void requireQuiz() {
        read("quiz", "tests", body -> {
            getStore().testItemList = new RemoteData<>(rows(body, TestItem.class, "id", "title", "description", "status", "created_at", "updated_at"));
            tell(1, getStore().testItemList);
        });
    }

    public void requireForumThread() {
        // Threads, comments and categories load one after another, and threads are built only when
        // all three have answered; a failure at any step prints the error and no observer is told.
        read("forum", "threads", threads -> read("forum", "comments", comments -> read("news", "categories", categories -> {
            List<SingleForumThread> threadList = rows(threads, SingleForumThread.class, "threadId", "title", "content", "likes", "views",
                    "category_id", "user_id", "user_type", "status", "resolved_status", "created_at", "updated_at");
            List<Comment> commentList = rows(comments, Comment.class, "id", "body", "user_id", "user_type", "thread_id", "reply_id", "created_at", "updated_at");
            List<Category> categoryList = rows(categories, Category.class, "id", "name", "status", "type", "created_at", "updated_at");
            for (SingleForumThread thread : threadList) {
                // topic is a copy of title.
                thread.topic = thread.title;
                thread.comments = new ArrayList<>();
                for (Comment comment : commentList) {
                    // The thread's numeric id is compared as text with the comment's thread_id
                    // string, so a thread with id 7 gets exactly the comments whose thread_id is
                    // "7".
                    if (String.valueOf(thread.threadId).equals(comment.thread_id)) {
                        thread.comments.add(comment);
                    }
                }
                thread.categories = new ArrayList<>();
                for (Category category : categoryList) {
                    if (String.valueOf(category.id).equals(thread.category_id)) {
                        thread.categories.add(category);
                        // Every matching category is added to the list, but category holds only
                        // the last match's name.
                        thread.category = category.name;
                    }
                }
            }
            getStore().singleForumThreadList = new RemoteData<>(threadList);
            tell(2, getStore().singleForumThreadList);
        })));
    }

    public void requireContraceptives() {
        read("contraceptive", "contraceptives", body -> {
            getStore().overviewItemList = new RemoteData<>(rows(body, OverviewItem.class, "id", "name", "description", "how_to_use", "status", "image", "updated_at", "created_at"));
            tell(3, getStore().overviewItemList);
        });
    }

    public void requireVideos() {
        read("videos", "videos", body -> {
            getStore().videoItemList = new RemoteData<>(rows(body, VideoItem.class, "url", "title", "caption", "duration", "views"));
            tell(4, getStore().videoItemList);
        });
    }

    public void requireNewsFeed() {
        read("news", "feeds", body -> {
            getStore().newsFeedItemList = new RemoteData<>(rows(body, NewsFeedItem.class, "id", "title", "content", "image", "status", "created_at", "updated_at"));
            tell(5, getStore().newsFeedItemList);
        });
    }

    public void requireFaqs() {
        read("general", "faqs", body -> {
            getStore().faqItemList = new RemoteData<>(rows(body, FaqItem.class, "question", "answer"));
            tell(7, getStore().faqItemList);
        });
    }

    public void requireCareNetwork() {
        // Centres are read only after categories answer; both must succeed.
        read("care_network", "categories", categories -> read("care_network", "centres", centres -> {
            List<CareCenter> centreList = rows(centres, CareCenter.class, "id", "category_id", "name", "area", "street", "phone", "lat", "lng");
            List<CareNetworkItem> items = new ArrayList<>();
            for (Category category : rows(categories, Category.class, "id", "name", "status", "type", "created_at", "updated_at")) {
                CareNetworkItem item = new CareNetworkItem();
                item.category = category;
                for (CareCenter centre : centreList) {
                    // A centre whose category_id matches no category is dropped, while a category
                    // with no centres still becomes an item with an empty list.
                    if (centre.category_id == category.id) {
                        item.careCenters.add(centre);
                    }
                }
                items.add(item);
            }
            getStore().careNetworkItemList = new RemoteData<>(items);
            tell(8, getStore().careNetworkItemList);
        }));
    }

    public void requireSlideBanners() {
        read("general", "slider_banners", body -> {
            getStore().sliderBannerList = new RemoteData<>(rows(body, SliderBanner.class, "id", "drawable_mdpi", "drawable_hdpi",
                    "drawable_xhdpi", "drawable_xxhdpi", "drawable_xxxhdpi", "created_at", "updated_at"));
            tell(9, getStore().sliderBannerList);
        });
    }

    /**
     * Adds the comment to the forum's comments table.
     */
    public void submitComment(Comment comment) {
        // A null field is still sent, because call turns each value into text with String.valueOf;
        // a null reply_id is sent as reply_id=null.
        HashMap<String, String> params = new HashMap<>();
        params.put("body", comment.body);
        params.put("user_id", comment.user_id);
        params.put("user_type", comment.user_type);
        params.put("thread_id", comment.thread_id);
        params.put("reply_id", comment.reply_id);
        params.put("created_at", comment.created_at);
        new PostTask(context, Config.DEVLESS_APP_SERVICE_URL + "forum/db?table=comments", params, new ResponseManager() {
            @Override
            public void onResponseAvailable(String response) {
                // The outcome is only printed: no observer is told and the stored thread list is
                // not refreshed.
                System.out.println("Comment submitted: " + response);
            }

            @Override
            public void onErrorResponseAvailable(String response) {
                System.out.println("Comment not submitted: " + response);
            }
        }).execute();
    }

    /**
     * Schedules LydiaJobService as the boot receiver does.
     */
    public void scheduleJob(Context context) {
        new StartUpBootReceiver().scheduleJob(context);
    }

    /**
     * Every table read sends the DevLess token header; rows runs on the main thread only after a
     * 2xx answer, and a JSON error there is printed, leaving the store field and observers
     * untouched.
     */
    private void read(String service, String table, Rows rows) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Devless-token", DataStore.DEVLESS_TOKEN);
        new GetTask(context, headers, service, table, new ResponseManager() {
            @Override
            public void onResponseAvailable(String response) {
                try {
                    rows.onRows(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponseAvailable(String response) {
                System.out.println(service + "::" + table + " not loaded: " + response);
            }
        }).execute();
    }

    private static <T> ArrayList<T> rows(String body, Class<T> type, String... fields) throws JSONException {
        ArrayList<String> keys = new ArrayList<>(Arrays.asList(fields));
        // The same field list is passed to both DataBuilder steps, together with "payload" as the
        // key.
        return DataBuilder.getProcessExtractedData(DataBuilder.processJsonResult(body, keys, "payload"), keys, type);
    }

    private interface Rows {
        void onRows(String body) throws JSONException;
    }

    /**
     * Told when a table has loaded; the code says which table.
     */
    public interface Payload<T> {
        /**
         * Called on the main thread, because tell runs from the task's onPostExecute.
         */
        void onWareHouseDataAvailable(int code, T data);
    }

    /**
     * Gets the body of an answer: a 2xx answer, or any other (an unreachable server gives a body
     * with code 0 and the reason as message).
     */
    public interface ResponseManager {
        void onResponseAvailable(String response);

        void onErrorResponseAvailable(String response);
    }

    /**
     * A GET of a full URL, or of a DevLess service table, with the given headers.
     */
    public static class GetTask extends AsyncTask<Void, Void, Void> {
        private final Map<String, String> headers;
        private final String url;
        private final ResponseManager responseManager;
        /**
         * Index 0 is the HTTP status as text, or "0" when the server could not be reached; index 1
         * is the body.
         */
        private final String[] answer = new String[2];

        public GetTask(Context context, Map<String, String> headers, String url, ResponseManager responseManager) {
            this.headers = headers;
            this.url = url;
            this.responseManager = responseManager;
        }

        public GetTask(Context context, Map<String, String> headers, String service, String table, ResponseManager responseManager) {
            // For service "news" and table "feeds" this requests the service URL followed by
            // "news/db?table=feeds".
            this(context, headers, Config.DEVLESS_APP_SERVICE_URL + service + "/db?table=" + table, responseManager);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on AsyncTask's worker thread; call always fills both slots of answer before
            // returning.
            call("GET", url, headers, null, null, answer);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, so the ResponseManager callbacks can touch
            // views.
            deliver(answer, responseManager);
        }
    }

    /**
     * A POST of form parameters, or of a multipart form that carries the file at filePath as
     * "image".
     */
    public static class PostTask extends AsyncTask<Void, Void, Void> {
        private final String url;
        private final Map<String, String> params;
        private final String filePath;
        private final ResponseManager responseManager;
        private final String[] answer = new String[2];

        public PostTask(Context context, String url, HashMap<String, String> params, ResponseManager responseManager) {
            this(context, url, params, null, responseManager, false);
        }

        public PostTask(Context context, String url, HashMap<String, String> params, String filePath, ResponseManager responseManager, boolean multipart) {
            this.url = url;
            this.params = params;
            // The file path is kept only when multipart is true; with null, call sends a
            // URL-encoded form instead.
            this.filePath = multipart ? filePath : null;
            this.responseManager = responseManager;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // No extra headers are sent; call sets the Content-Type itself from whether a file
            // path is present.
            call("POST", url, new HashMap<>(), params, filePath, answer);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            deliver(answer, responseManager);
        }
    }

    private static void deliver(String[] answer, ResponseManager responseManager) {
        // Only the first character counts: "200" and "201" go to onResponseAvailable, while "404",
        // "500" and the "0" set for an I/O failure go to onErrorResponseAvailable.
        if (answer[0].startsWith("2")) {
            responseManager.onResponseAvailable(answer[1]);
        } else {
            responseManager.onErrorResponseAvailable(answer[1]);
        }
    }

    /**
     * Fills answer with the HTTP status and the body.
     */
    private static void call(String method, String url, Map<String, String> headers, Map<String, String> params, String filePath, String[] answer) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Connecting may take up to 15 seconds and each read up to 30 seconds before an
            // IOException ends the call.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // A request body is written only when params are given, so GETs from GetTask send
            // none.
            if (params != null) {
                connection.setDoOutput(true);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (filePath != null) {
                    // The boundary includes the current time in milliseconds, so each request gets
                    // a different separator.
                    String boundary = "LydiaBoundary" + System.currentTimeMillis();
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                                + param.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                    File file = new File(filePath);
                    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    // The whole file is read into memory and buffered along with the other form
                    // parts.
                    body.write(Files.readAllBytes(file.toPath()));
                    body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    body.write(form.toString().getBytes("UTF-8"));
                }
                // The body is built completely in the buffer first and then written in one go; the
                // stream is closed before the status is read.
                try (OutputStream out = connection.getOutputStream()) {
                    body.writeTo(out);
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 or higher have their body on the error stream, which may be null,
            // and then the body is left empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        response.write(buffer, 0, n);
                    }
                }
            }
            answer[0] = String.valueOf(status);
            answer[1] = response.toString("UTF-8");
        } catch (IOException e) {
            // Any I/O failure, including DNS, timeout or file read, becomes status "0" with a JSON
            // body built here.
            answer[0] = "0";
            try {
                answer[1] = new JSONObject().put("code", 0).put("message", "The server could not be reached: " + e.getMessage()).toString();
            } catch (JSONException jsonException) {
                // Only reached if building the JSON fails; the body is then left empty.
                answer[1] = "";
            }
        }
    }
}
