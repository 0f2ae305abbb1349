/*
 * Shows a quiz one question at a time from a list of QuizItem, which is either read from the data
 * warehouse store or requested through a payload observer. Ticking an option starts a one-second
 * timer that relaunches this activity with FLAG_ACTIVITY_SINGLE_TOP, so that while it is on top
 * the same instance receives the answer in onNewIntent. onNewIntent records the chosen option
 * under the question index in questionOption and calls init again to render the next question.
 * When the intent reports the last question, the answers are serialized with Gson, sent with the
 * total to QuizResultScreen, and this screen finishes. currentNumber and totalQuestion are the
 * state shared between populateView, the timer and onNewIntent.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.QuizAdapter;
import com.norriza.lydiacaresgh.adapters.QuizItem;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.utils.NestedListView;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.HashMap;
import java.util.List;

public class QuizScreen extends BaseScreen {

      @BindView(R.id.loadingText)
      IconTextView loadingText;

      @BindView(R.id.quizRefresher)
      SwipeRefreshLayout quizRefresher;

      @BindView(R.id.quizOptions)
      NestedListView quizOptionsListView;

      @BindView(R.id.question)
      TextView question;

      @BindView(R.id.heading)
      TextView heading;

      @BindView(R.id.navLeft)
      ImageButton navLeft;

      @BindView(R.id.navRight)
      ImageButton navRight;
   

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_quiz_screen);

            // Binding must come before init, because init and bindDataWithView use the bound views
            // straight away.
            ButterKnife.bind(this);

            init();
      }

      /**
       * currentNumber is the zero-based index of the question shown. totalQuestion stays 0 until
       * populateView sets it to the list size, or an intent carries it.
       */
      int currentNumber=0,totalQuestion =0;
      /** The pending move to the next question after an option is ticked. */
      CountDownTimer nextQuestionTimer;
      /**
       * Maps a question index to the position of the option ticked for it; put replaces an earlier
       * answer for the same index.
       */
      HashMap<Integer,Integer> questionOption = new HashMap<>();

      /**
       * Runs from onCreate and again after each answer in onNewIntent, so the listeners and the
       * data binding are set up anew for every question.
       */
      void init(){
            navRight.setVisibility(View.GONE);
            bindDataWithView();
            navLeft.setOnClickListener((v -> navLeft()));
            navRight.setOnClickListener((v -> navRight()));
      }

      /**
       * Only moves the counter forward while it is below totalQuestion; the shown question changes
       * only on the next populateView call.
       */
      private void navRight() {
            if ((currentNumber < totalQuestion) && !(currentNumber == totalQuestion) ) {
                  currentNumber++;
             }
      }

      private void navLeft(){
            // Leaves the quiz the same way the system back action does.
            super.onBackPressed();
      }

      @Override
      protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);

            // Missing extras default to 0. For example, after question 0 of 5 is answered, the
            // intent carries current_number 1 and QuestionIndex 0.
            currentNumber = intent.getIntExtra("current_number",0);
            totalQuestion = intent.getIntExtra("totalQuestion",0);
            int getQuestionOption = intent.getIntExtra("optionIndex",0);
            int questionIndex = intent.getIntExtra("QuestionIndex",0);

            // With totalQuestion 5, indexes 0 to 3 are recorded and the next question is rendered,
            // and index 4 goes to the result screen. If totalQuestion is 0, neither branch
            // matches.
            if(questionIndex <(totalQuestion-1)){
                  questionOption.put(questionIndex,getQuestionOption);
                  init();
            }else if(questionIndex == (totalQuestion-1)){

                  // For the last question, an answer already recorded is kept rather than
                  // replaced.
                  if(!questionOption.containsKey(questionIndex)){
                       questionOption.put(questionIndex,getQuestionOption);
                  }

                  System.out.println(new Gson().toJson(questionOption));

                  // Last question answered: hand the collected answers to the result screen
                  Intent link = new Intent(this,QuizResultScreen.class);
                  link.putExtra("QuestionAndOption",new Gson().toJson(questionOption));
                  link.putExtra("TotalQuestion",totalQuestion);
                  link.putExtra("QuizItemListString",this.quizItemList);
                  startActivity(link);
                  questionOption.containsKey(questionIndex);
                  // Finishing removes the quiz from the back stack, so going back from the results
                  // does not return to it.
                  finish();
            }
      }

      /**
       * Cached store entry; null means the quiz has not been loaded yet.
       */
      RemoteData<List<QuizItem>> quizItemList;
      QuizAdapter quizAdapter;
      public void bindDataWithView() {

            //RegisterListener For Global Call
            quizRefresher.setOnRefreshListener(() -> {
                  // Each swipe adds an observer and then asks for the quiz through requireTestQuiz
                  // on the returned object. Only type 10 payloads whose first element is a
                  // QuizItem are rendered.
                  getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver(((wareHouseDataType, wareHouseData) -> {

                        if (wareHouseData.getWareHouseData() != null) {

                              if (((List) wareHouseData.getWareHouseData()).size() > 0) {
                                    // post queues the work on the view's UI thread before it
                                    // touches the views.
                                    quizRefresher.post(() -> {
                                          if (((List) wareHouseData.getWareHouseData()).get(0) instanceof QuizItem) {

                                                if (wareHouseDataType == 10) {
                                                      populateView((List) wareHouseData.getWareHouseData(), 10, false);
                                                }

                                          }
                                          // The refresh indicator is stopped on every outcome,
                                          // whether the data is present, empty or null.
                                          if (quizRefresher.isRefreshing()) {
                                                quizRefresher.setRefreshing(false);
                                          }
                                    });

                              } else {
                                    if (quizRefresher.isRefreshing()) {
                                          quizRefresher.setRefreshing(false);
                                    }
                              }
                        } else {
                              if (quizRefresher.isRefreshing()) {
                                    quizRefresher.setRefreshing(false);
                              }
                        }

                  })).requireTestQuiz();
            });

            this.quizItemList = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().quizItemList;

            // A null or empty cached list triggers a request through an observer; a cached list
            // with items is rendered at once.
            if (quizItemList == null) {
                  getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver(((wareHouseDataType, wareHouseData) -> {
                        // Null or empty data is ignored, as on the refresh path.
                        if (wareHouseData.getWareHouseData() != null && !((List) wareHouseData.getWareHouseData()).isEmpty() && ((List) wareHouseData.getWareHouseData()).get(0) instanceof QuizItem) {
                              if (wareHouseDataType == 10) {
                                    populateView((List) wareHouseData.getWareHouseData(), 10, false);
                              }
                        }
                  })).requireTestQuiz();
            } else if (quizItemList != null && quizItemList.getWareHouseData() != null && quizItemList.getWareHouseData().size() == 0) {
                  getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver(((wareHouseDataType, wareHouseData) -> {
                        if (wareHouseData.getWareHouseData() != null && !((List) wareHouseData.getWareHouseData()).isEmpty() && ((List) wareHouseData.getWareHouseData()).get(0) instanceof QuizItem) {
                              if (wareHouseDataType == 10) {
                                    populateView((List) wareHouseData.getWareHouseData(), 10, false);
                              }
                        }
                  })).requireTestQuiz();
            } else {
                  // Passing true lets populateView stop a refresh indicator that is still running.
                  populateView(this.quizItemList.getWareHouseData(), 10, true);
            }
      }

      public void populateView(List<QuizItem> list, int tag, boolean defaultRefresherExecuted) {
            if (defaultRefresherExecuted && this.quizRefresher.isRefreshing()) {
                  quizRefresher.setRefreshing(false);
            }

            // Nothing is rendered when the list is null or the index is out of range, for example
            // currentNumber 5 with 5 items.
            if ((list != null && currentNumber < list.size())) {

                  // The number is shown one-based: index 0 with the title "Diet" gives "1. Diet".
                  String headingText = (currentNumber + 1) + ". " + list.get(currentNumber).quizQuestion.title;

                  heading.setText(headingText);
                  question.setText(list.get(currentNumber).quizQuestion.question);

                  // A new adapter is built for each question, holding only that question's
                  // options.
                  quizAdapter = new QuizAdapter(this, 0, list.get(currentNumber).quizOption,quizOptionsListView,question);
                  quizOptionsListView.setAdapter(quizAdapter);

                  //Reset default params
                  this.quizRefresher.setVisibility(View.VISIBLE);
                  this.loadingText.setVisibility(View.GONE);

                  quizOptionsListView.setOnItemClickListener(((parent, view, position, id) -> {
                        // The CheckBox is read from the tag of the row's optionContent view, so
                        // the adapter must store it there.
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.optionContent).getTag();

                        if (checkBox.isChecked()) {
                              checkBox.setChecked(false);
                              // Unticking an option within the delay cancels the move on.
                              if (nextQuestionTimer != null) {
                                    nextQuestionTimer.cancel();
                              }
                        } else {
                              checkBox.setChecked(true);
                              // Short delay before moving on to the next question; a later tick
                              // restarts it, so only one move on is sent.
                              if (nextQuestionTimer != null) {
                                    nextQuestionTimer.cancel();
                              }
                              // The timer runs for 1000 ms with ticks every 200 ms; only onFinish
                              // acts.
                              nextQuestionTimer = new CountDownTimer(1000, 200) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {


                                          // current_number is the next index, QuestionIndex is the
                                          // question just answered, and optionIndex is the list
                                          // position of the tapped row.
                                          Intent link = new Intent(QuizScreen.this, QuizScreen.class);
                                          link.putExtra("current_number", currentNumber + 1);
                                          link.putExtra("QuestionIndex", currentNumber);
                                          link.putExtra("totalQuestion", totalQuestion);
                                          link.putExtra("optionIndex", position);
                                          link.putExtra("QuizItemListString",new Gson().toJson(list));
                                          // SINGLE_TOP delivers the intent to this instance
                                          // through onNewIntent instead of stacking a new screen
                                          // while this one is on top.
                                          link.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                          startActivity(link);
                                          super.cancel();
                                    }
                              }.start();
                        }
                  }));

                  // This is set after the listener is installed, but the timer reads the field
                  // only when it fires, so the extra carries the list size.
                  totalQuestion = list.size();
            }
      }
}
