/*
 * Shows the comments of one forum thread passed in the launching intent and lets the user post a
 * new comment. onCreate binds views, reads the thread from the intent, sets up the header and
 * comment box, and then builds the list adapter from the thread's comments. Sending a comment
 * hands it to the data warehouse, appends it to the local list, rebuilds the adapter and asks the
 * warehouse to reload the forum thread. The send icon switches between the enabled and plain
 * images as the box gains or loses non-blank text.
 */
package com.norriza.lydiacaresgh.screens;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.Comment;
import com.norriza.lydiacaresgh.adapters.ForumCommentAdapter;
import com.norriza.lydiacaresgh.adapters.SingleForumThread;
import com.norriza.lydiacaresgh.utils.NestedListView;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ForumComments extends BaseScreen {

    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.commentlistView)
    NestedListView commentlistView;
    @BindView(R.id.commentBox)
    AppCompatEditText commentBox;
    @BindView(R.id.sendCommentBtn)
    ImageButton sendCommentBtn;
    @BindView(R.id.commentArea)
    FrameLayout commentArea;
    ForumCommentAdapter forumCommentAdapter;

    SingleForumThread forumThread;
    /**
     * When the thread has comments, this is the same list object as forumThread.comments, so a
     * posted comment is also added to the thread object.
     */
    List<Comment> commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_comments);
        ButterKnife.bind(this);

        // handleIntent must come before getComments, which reads the forumThread set there.
        handleIntent();
        initViewComponents();
        commentList =getComments();
        bindViewWithData( commentList );


    }

    private void bindViewWithData( List<Comment> commentList ) {
        // A new adapter is built on each call, so after a comment is sent the list is redrawn from
        // commentList.
        forumCommentAdapter = new ForumCommentAdapter(this, commentList, commentlistView , this);
        commentlistView.setAdapter(forumCommentAdapter);

        commentlistView.setOnItemClickListener((adapterView, view, i, l) -> {

        });

    }

    private void initViewComponents() {
        title.setText("FORUM COMMENTS");
        navIcon.setImageResource(R.drawable.ic_option_back_white);

        navIcon.setOnClickListener((view)->finish());

        search.setVisibility(View.GONE);

        commentBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text of "  " trims to empty and shows the plain icon, while "hi" shows the
                // enabled icon.
                if (charSequence != null && !TextUtils.isEmpty(charSequence.toString().trim())){sendCommentBtn.setImageResource(R.drawable.ic_send_enable); }
                 else if (charSequence != null && TextUtils.isEmpty(charSequence.toString().trim())){sendCommentBtn.setImageResource(R.drawable.ic_send_black_24dp); }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendCommentBtn.setOnClickListener((view)->{
            Date date  = new Date();
            // Timestamp.toString gives JDBC escape form, yyyy-mm-dd hh:mm:ss.fffffffff, which
            // becomes created_at.
            Timestamp timestamp = new Timestamp(date.getTime());
            // Whitespace-only text is refused, as the icon logic above shows.
            if (commentBox.getText()!=null && !TextUtils.isEmpty(commentBox.getText().toString().trim()) ) {

                Comment comment = new Comment();
                // String concatenation stores the thread id as text; for example, id 12 becomes
                // "12".
                comment.thread_id =""+this.forumThread.threadId;
                comment.user_id = "1";
                comment.reply_id = "1";
                comment.user_type = "App\\User";
                comment.body = ""+commentBox.getText().toString();
                comment.created_at = timestamp.toString();

               getLydiaInstanceFrom(
                        getApplicationContext())
                        .getDataWareHouseInstance()
                        .submitComment( comment );

                // Adding the comment locally shows it at once, without waiting for the thread to
                // reload.
                this.commentList.add(comment);
                bindViewWithData(commentList);

                //lets retrigger the forum thread
               getLydiaInstanceFrom(
                        getApplicationContext())
                        .getDataWareHouseInstance()
                        .requireForumThread();
             // Clearing the box fires onTextChanged with empty text, which switches the send icon
             // back to the plain image.
             commentBox.setText("");

            }
        });

    }

    public void handleIntent() {


        // Without extras, or without a "SingleForumThread" extra, forumThread stays null and the
        // screen shows no comments.
        if ( getIntent()!=null && getIntent().getExtras()!=null ) {
            if (getIntent().hasExtra("SingleForumThread") ){
                // MainForumAdapter puts the thread as a Serializable.
                Serializable threadExtra = getIntent().getExtras().getSerializable("SingleForumThread");
                    if ( threadExtra !=null){
                            forumThread = (SingleForumThread) threadExtra;
                    }
            }
        }

    }

    /**
     * Returns the thread's own comment list when it is non-empty; otherwise it returns a new empty
     * list that is not linked to the thread.
     */
    public List<Comment> getComments(){

        if (this.forumThread!=null && this.forumThread.comments !=null && this.forumThread.comments.size() >0){
            return this.forumThread.comments;
        }
    return new ArrayList<Comment>();
    }
}
