/*
 * Shows a four-dot PIN pad that works in one of three modes taken from the "type" argument: unlock
 * with the stored PIN, set a new PIN by typing it twice, or match the stored PIN first and then
 * set a new one twice. Key clicks build the digits in inputPin and fill the dots, and the fourth
 * digit is copied into pinEditText. The watcher on pinEditText waits 100 ms on a worker thread and
 * posts message 0x77 to the handler. The handler is made in updateHint on the thread that builds
 * the view; it reads the entry, checks it against PreferUtils, shows a toast and tells the
 * OnShouldShow listener whether the pad should stay visible. bindViews must run before
 * addPinTextWatcher and updateHint, because both use the views it finds.
 */
package com.video.player.vclplayer.ui.lock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.VLCApplication;

import java.util.ArrayList;
import java.util.List;

public class LockFragment extends Fragment implements View.OnClickListener {
    /**
     * Mode from the "type" argument: 1, 2 or 3. Any other value, such as the 0 left when no
     * arguments were set, matches no branch, so no hint is shown and a full entry does nothing.
     */
    private int lockType;
    private TextView infoText;
    private EditText pinEditText;
    private Handler handler;
    private List<ImageView> pinDots;
    private ImageView pinDot1, pinDot2, pinDot3, pinDot4;
    /**
     * Digits typed since the last full entry. Between clicks it holds zero to three characters,
     * because it is emptied as soon as the fourth digit arrives.
     */
    private String inputPin = "";
    /**
     * The first of the two entries of a new PIN in modes 2 and 3, kept until the second entry
     * arrives. Null means the next entry counts as the first one.
     */
    public String firstPin;
    private OnShouldShow shouldShowListener;
    private boolean locked = true;
    /**
     * Set in mode 3 once the stored PIN has been matched. After that, full entries go to the
     * new-PIN steps instead of being checked against the stored PIN.
     */
    private boolean modifyVerified = false;

    /**
     * The mode goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static LockFragment newInstance(int type) {
        LockFragment fragment = new LockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            lockType = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the views must be bound before the watcher is added to pinEditText and
        // before updateHint puts the dots into pinDots.
        View view = inflater.inflate(R.layout.fragment_lock, container, false);
        bindViews(view);
        addPinTextWatcher();
        updateHint();
        return view;
    }

    void updateHint() {
        // The list lets onClick pick a dot by index, from 0 for the first digit up to 3 for the
        // fourth.
        pinDots = new ArrayList<>();
        pinDots.add(pinDot1);
        pinDots.add(pinDot2);
        pinDots.add(pinDot3);
        pinDots.add(pinDot4);
        // The handler is created here, on the thread running onCreateView, so messages posted from
        // the watcher's worker thread are handled on that thread and may touch the views.
        createHandler();
        // 1: unlock, 2: set a new pin, 3: verify the old pin before changing it
        if (lockType == 1) {
            infoText.setText(getResources().getString(R.string.please_input_pwd));
        } else if (lockType == 2) {
            infoText.setText(getResources().getString(R.string.modify_two));
        } else if (lockType == 3) {
            infoText.setText(getResources().getString(R.string.modify_one));
        }
    }

    void bindViews(View rootView) {
        if (rootView == null) {
            return;
        }
        infoText = (TextView) rootView.findViewById(R.id.tv_info_lock);
        pinDot1 = (ImageView) rootView.findViewById(R.id.iv_1_lock);
        pinDot2 = (ImageView) rootView.findViewById(R.id.iv_2_lock);
        pinDot3 = (ImageView) rootView.findViewById(R.id.iv_3_lock);
        pinDot4 = (ImageView) rootView.findViewById(R.id.iv_4_lock);
        pinEditText = (EditText) rootView.findViewById(R.id.etPwdText_setLockPwd_lock);
        // All ten digit keys and the delete key send their clicks to onClick, which tells them
        // apart by view id.
        rootView.findViewById(R.id.iv_number_1).setOnClickListener(this);
        rootView.findViewById(R.id.iv_number_2).setOnClickListener(this);
        rootView.findViewById(R.id.iv_number_3).setOnClickListener(this);
        rootView.findViewById(R.id.iv_number_4).setOnClickListener(this);
        rootView.findViewById(R.id.iv_number_5).setOnClickListener(this);
        rootView.findViewById(R.id.iv_number_6).setOnClickListener(this);
        rootView.findViewById(R.id.iv_number_7).setOnClickListener(this);
        rootView.findViewById(R.id.iv_number_8).setOnClickListener(this);
        rootView.findViewById(R.id.iv_number_9).setOnClickListener(this);
        rootView.findViewById(R.id.iv_number_0).setOnClickListener(this);
        rootView.findViewById(R.id.iv_delete).setOnClickListener(this);
    }


    void addPinTextWatcher() {
        pinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text of exactly four characters starts a check; shorter or longer text is
                // ignored.
                String text = s.toString();
                if (text == null || text.length() != 4) {
                    return;
                }
                // The worker sleeps 100 ms and then posts 0x77 from its finally block, so the
                // check is posted even when the sleep is interrupted. The handler then runs the
                // check on its own thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            Message message = handler.obtainMessage();
                            message.what = 0x77;
                            handler.sendMessage(message);
                        }
                    }
                });
                thread.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 'x' stands for "not a digit": the delete key and any other view that reaches the default
        // case count as a delete.
        int ch = 'x';
        switch (v.getId()) {
            case R.id.iv_number_1:
                ch = '1';
                break;
            case R.id.iv_number_2:
                ch = '2';
                break;
            case R.id.iv_number_3:
                ch = '3';
                break;
            case R.id.iv_number_4:
                ch = '4';
                break;
            case R.id.iv_number_5:
                ch = '5';
                break;
            case R.id.iv_number_6:
                ch = '6';
                break;
            case R.id.iv_number_7:
                ch = '7';
                break;
            case R.id.iv_number_8:
                ch = '8';
                break;
            case R.id.iv_number_9:
                ch = '9';
                break;
            case R.id.iv_number_0:
                ch = '0';
                break;
            default:
                ch = 'x';
                break;
        }
        if (ch == 'x') {
            // Delete drops the last digit and greys the dot that held it. For example, "123"
            // becomes "12", loc is 2 and the third dot turns grey. With nothing typed, the press
            // is ignored.
            if (inputPin != null && inputPin.length() >= 1) {
                inputPin = inputPin.substring(0, inputPin.length() - 1);
                int loc = inputPin.length();
                if (loc <= 3) {
                    pinDots.get(loc).setImageResource(R.drawable.circle_grey);
                }
            }

        } else {
            // Each digit fills the dot at its position, so the third digit fills index 2. The
            // fourth digit is copied into pinEditText, which starts the check, and inputPin is
            // emptied for the next entry, while the dots stay filled until a reset.
            inputPin += (char) ch;
            int loc = inputPin.length();
            if (loc <= 4) {
                pinDots.get(loc - 1).setImageResource(R.drawable.circle);
                if (loc == 4) {
                    pinEditText.setText(inputPin);
                    inputPin = "";
                }
            }
        }
    }

    /**
     * The listener is told false when the pad may go away (unlocked, or new PIN saved) and true
     * when it should stay on screen.
     */
    public void setOnShouldShowListener(OnShouldShow listener) {
        shouldShowListener = listener;
    }

    public interface OnShouldShow {
        void onVisibilityChange(boolean visibility);
    }

    public void createHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0x77:
                        // The PIN is read back from pinEditText rather than from inputPin, which
                        // was already emptied when the fourth digit was copied.
                        String pin = pinEditText.getText().toString();
                        if (lockType == 1) {
                            // PreferUtils gives an empty string when no PIN was saved, so with no
                            // PIN every entry takes the failure branch below.
                            String savedPin = PreferUtils.getPin(VLCApplication.getAppContext());
                            if (savedPin != null && savedPin.length() == 4 && pin != null && pin.length() == 4) {
                                if (pin.equals(savedPin)) {
                                    String succStr = VLCApplication.getAppResources().getString(R.string.notice_success_unlock);
                                    Toast.makeText(VLCApplication.getAppContext(), succStr, Toast.LENGTH_SHORT).show();
                                    // On success the dots are left filled, and only the flag and
                                    // the listener change.
                                    locked = false;
                                    if (shouldShowListener != null) {
                                        shouldShowListener.onVisibilityChange(false);
                                    }
                                } else {
                                    String msgStr = VLCApplication.getAppResources().getString(R.string.notice_faliure_unlock);
                                    Toast.makeText(VLCApplication.getAppContext(), msgStr, Toast.LENGTH_SHORT).show();
                                    locked = true;
                                    if (shouldShowListener != null) {
                                        shouldShowListener.onVisibilityChange(true);
                                    }
                                    resetPinDots();
                                }
                            } else {
                                String msgStr = VLCApplication.getAppResources().getString(R.string.notice_faliure_unlock);
                                Toast.makeText(VLCApplication.getAppContext(), msgStr, Toast.LENGTH_SHORT).show();
                                if (shouldShowListener != null) {
                                    shouldShowListener.onVisibilityChange(true);
                                }
                                resetPinDots();
                            }
                        } else if (lockType == 2) {
                            // With no first entry yet, a four-character PIN is kept as the first
                            // entry and the prompt asks for it again; the dots are cleared either
                            // way. Example: typing 1234 stores firstPin "1234". Typing 1234 again
                            // saves it, while 1243 clears firstPin and starts over.
                            if (firstPin == null || pin.length() != 4) {
                                if (pin != null && pin.length() == 4) {
                                    firstPin = pin;
                                    if (infoText != null) {
                                        infoText.setText(VLCApplication.getAppResources().getString(R.string.please_input_pwd_again));
                                    }
                                }
                                resetPinDots();
                            } else if (pin.equals(firstPin)) {
                                String succStr = VLCApplication.getAppResources().getString(R.string.notice_success_setting);
                                Toast.makeText(VLCApplication.getAppContext(), succStr, Toast.LENGTH_SHORT).show();
                                firstPin = null;
                                // The PIN is saved only after two matching entries, and firstPin
                                // was cleared so that a later entry starts a new pair.
                                PreferUtils.setPin(VLCApplication.getAppContext(), pin);
                                if (shouldShowListener != null) {
                                    shouldShowListener.onVisibilityChange(false);
                                }
                            } else {
                                String failStr = VLCApplication.getAppResources().getString(R.string.notice_failure_setting);
                                Toast.makeText(VLCApplication.getAppContext(), failStr, Toast.LENGTH_SHORT).show();
                                firstPin = null;
                                if (shouldShowListener != null) {
                                    shouldShowListener.onVisibilityChange(true);
                                }
                                if (infoText != null) {
                                    infoText.setText(VLCApplication.getAppResources().getString(R.string.please_input_pwd));
                                }
                                resetPinDots();
                            }
                        } else if (lockType == 3) {
                            String savedPin = PreferUtils.getPin(VLCApplication.getAppContext());
                            // Mode 3 has two stages. Before modifyVerified is set, the entry must
                            // match a four-character stored PIN. After it is set, entries follow
                            // the same two-entry steps as mode 2. With no stored PIN, the first
                            // stage always ends in the else branch at the bottom.
                            if (((savedPin != null && savedPin.length() == 4 && pin != null && pin.length() == 4) || modifyVerified)) {
                                if (modifyVerified) {
                                    if (firstPin == null || pin.length() != 4) {
                                        if (pin != null && pin.length() == 4) {
                                            firstPin = pin;
                                            if (infoText != null) {
                                                infoText.setText(VLCApplication.getAppResources().getString(R.string.modify_three));
                                            }
                                        }
                                        resetPinDots();

                                    } else if (pin.equals(firstPin)) {
                                        String succStr = VLCApplication.getAppResources().getString(R.string.notice_success_setting);
                                        Toast.makeText(VLCApplication.getAppContext(), succStr, Toast.LENGTH_SHORT).show();
                                        firstPin = null;
                                        PreferUtils.setPin(VLCApplication.getAppContext(), pin);
                                        if (shouldShowListener != null) {
                                            shouldShowListener.onVisibilityChange(false);
                                        }
                                    } else {
                                        String failStr = VLCApplication.getAppResources().getString(R.string.notice_failure_setting);
                                        Toast.makeText(VLCApplication.getAppContext(), failStr, Toast.LENGTH_SHORT).show();
                                        firstPin = null;
                                        if (shouldShowListener != null) {
                                            shouldShowListener.onVisibilityChange(true);
                                        }
                                        if (infoText != null) {
                                            infoText.setText(VLCApplication.getAppResources().getString(R.string.please_input_pwd));
                                        }
                                        resetPinDots();
                                    }
                                    // The flag stays set even after a mismatch in the new-PIN
                                    // steps, so the user goes back to typing a new PIN twice, not
                                    // to the old-PIN check.
                                    modifyVerified = true;

                                } else {
                                    // Reached only when the stored PIN has four characters, so
                                    // savedPin is non-null here.
                                    if (pin != null && pin.length() == 4 && savedPin.equals(pin)) {
                                        if (infoText != null) {
                                            infoText.setText(VLCApplication.getAppResources().getString(R.string.modify_two));
                                        }
                                        // The prompt now asks for the new PIN, and the next full
                                        // entry goes to the verified branch above.
                                        modifyVerified = true;
                                    } else {
                                        modifyVerified = false;
                                        if (shouldShowListener != null) {
                                            shouldShowListener.onVisibilityChange(true);
                                        }
                                        resetPinDots();
                                        String msgStr = VLCApplication.getAppResources().getString(R.string.notice_faliure_unlock);
                                        Toast.makeText(VLCApplication.getAppContext(), msgStr, Toast.LENGTH_SHORT).show();
                                        if (infoText != null) {
                                            infoText.setText(VLCApplication.getAppResources().getString(R.string.modify_one));
                                        }
                                    }
                                    // The dots are cleared in both outcomes, so a match also
                                    // leaves an empty pad for the new PIN.
                                    resetPinDots();
                                }
                                return;
                            } else {
                                // Reached when, before verification, the stored PIN or the entry
                                // is not four characters long. The mode then restarts at the
                                // old-PIN prompt.
                                modifyVerified = false;
                                if (shouldShowListener != null) {
                                    shouldShowListener.onVisibilityChange(true);
                                }
                                String msgStr = VLCApplication.getAppResources().getString(R.string.notice_faliure_unlock);
                                Toast.makeText(VLCApplication.getAppContext(), msgStr, Toast.LENGTH_SHORT).show();
                                if (infoText != null) {
                                    infoText.setText(VLCApplication.getAppResources().getString(R.string.modify_one));
                                }
                                resetPinDots();
                            }
                        }
                        break;
                    // Message 0x7a only clears the dots and runs no check.
                    case 0x7a:
                        resetPinDots();
                        break;
                }

            }
        };

    }

    /**
     * Only the dot images are cleared; inputPin and the text of pinEditText are left as they are.
     */
    public void resetPinDots() {
        pinDot1.setImageResource(R.drawable.circle_grey);
        pinDot2.setImageResource(R.drawable.circle_grey);
        pinDot3.setImageResource(R.drawable.circle_grey);
        pinDot4.setImageResource(R.drawable.circle_grey);
    }


}
