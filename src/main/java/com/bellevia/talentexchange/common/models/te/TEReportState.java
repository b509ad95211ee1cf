/*
 * Drives a report's lifecycle as a state machine over the State enum. saveDraft, submit,
 * deleteReport and withdrawSubmission each check the current state. An allowed move calls the
 * subclass hook with the current and target state and then stores the target; a forbidden move
 * throws IllegalStateChangeException. The hook runs before the state is stored, so an exception
 * from a hook leaves the state unchanged. Static helpers convert between State values and integer
 * codes, view-mode numbers and display strings.
 */
package com.bellevia.talentexchange.common.models.te;

import com.bellevia.talentexchange.common.utils.LogUtils;

public abstract class TEReportState {
    /**
     * Tag passed to LogUtils when a state, code or view mode cannot be mapped.
     */
    public final static String TAG = "TEReportState";
    /*
     * TE Report Status code
     * */
    public final static int REPORT_STATE_SERVER_CODE_NOT_SUBMITTED = 38;
    public final static int REPORT_STATE_SERVER_CODE_SUBMITTED = 39;
    public final static int REPORT_STATE_SERVER_CODE_APPROVED = 40;
    public final static int REPORT_STATE_SERVER_CODE_CANCELED = 70;
    public final static int REPORT_STATE_SERVER_CODE_LOCKED = 41;
    public final static int REPORT_STATE_SERVER_CODE_WITHDRAW = 42;
    public final static int REPORT_STATE_SERVER_CODE_RETURNED = 43;
    /**
     * The Delete and ReSubmitted codes sit apart from the other codes; getCodeByState and
     * getStateByCode still map them both ways like the rest.
     */
    public final static int REPORT_STATE__CODE_DELETE = 999;
    public final static int REPORT_STATE__CODE_RESUBMIT = 998;
    /**
     * The Create default is always overwritten by the constructor, which is the only constructor.
     */
    private State mState = State.Create;

    /**
     * No null check: a null state makes every switch on mState throw NullPointerException.
     */
    public TEReportState(State tempState) {
        mState = tempState;
    }

    public State getState() {
        return mState;
    }

    /**
     * Each hook gets the state before and after the move and runs before the new state is stored.
     */
    public abstract void onSaveDraft(State current, State target);

    public abstract void onSubmit(State current, State target);

    public abstract void onDelete(State current, State target);

    public abstract void onWithdraw(State current, State target);

    private void lock() {

    }

    /**
     * Private and unchecked, so transitions go only through the action methods below.
     */
    private void setState(State state) {
        this.mState = state;
    }

    /**
     * Bypasses the transition rules and hooks and sets the state straight from a code. An unknown
     * code logs an error and yields Draft. Code 42 always yields DraftSubmitted, even if the
     * report was DraftApproved or DraftReturned.
     */
    public void setState(int state) {
        this.mState = getStateByCode(state);
    }

    /**
     * Only picks which action runs; the resulting state comes from the current state, not from the
     * argument. For example, changeState(DraftApproved) on a Submitted report ends in
     * DraftSubmitted. Any other argument (Create, Delete, Returned, Approved and so on) does
     * nothing.
     */
    public void changeState(State state) {
        switch (state) {
            case Draft:
            case DraftApproved:
            case DraftReturned:
            case DraftSubmitted:
                saveDraft();
                break;
            case Submitted:
            case ReSubmitted:
                submit();
                break;
        }
    }

    /**
     * Maps the current state to its draft form: Draft stays Draft; Submitted, ReSubmitted and
     * DraftSubmitted become DraftSubmitted; Returned and DraftReturned become DraftReturned;
     * DraftApproved stays. For example, Returned calls onSaveDraft(Returned, DraftReturned) and
     * then stores DraftReturned.
     */
    public void saveDraft() {
        State state;
        switch (mState) {
            case Draft:
                onSaveDraft(mState, State.Draft);
                state = State.Draft;
                break;
            case ReSubmitted:
            case Submitted:
            case DraftSubmitted:
                onSaveDraft(mState, State.DraftSubmitted);
                state = State.DraftSubmitted;
                break;
            case DraftReturned:
            case Returned:
                onSaveDraft(mState, State.DraftReturned);
                state = State.DraftReturned;
                break;
            case DraftApproved:
                onSaveDraft(mState, State.DraftApproved);
                state = State.DraftApproved;
                break;
            case Delete:
            case Canceled:
            case Approved:
            case ApprovedLock:
                throw new IllegalStateChangeException(mState);
            // Only Create reaches here: no hook runs and the state stays Create.
            default:
                return;
        }
        setState(state);

    }

    /**
     * A plain Draft becomes Submitted, while any draft of an earlier submission becomes
     * ReSubmitted. For example, DraftReturned calls onSubmit(DraftReturned, ReSubmitted).
     */
    public void submit() {
        State state;
        switch (mState) {
            case Create:
            case Delete:
            // A Returned report must first be saved as a draft, becoming DraftReturned, before it
            // can be submitted.
            case Returned:
            case Submitted:
            case ReSubmitted:
            case Canceled:
            case Approved:
            case ApprovedLock:
                throw new IllegalStateChangeException(mState);
            case Draft:
                onSubmit(mState, State.Submitted);
                state = State.Submitted;
                break;
            case DraftSubmitted:
            case DraftApproved:
            case DraftReturned:
                onSubmit(mState, State.ReSubmitted);
                state = State.ReSubmitted;
                break;
            default:
                return;
        }
        setState(state);
    }

    /**
     * Any draft state or Returned moves to Delete after onDelete runs. Submitted, approved and
     * canceled states throw. Create and Delete match no case, so nothing runs and nothing is
     * thrown.
     */
    public void deleteReport() {
        switch (mState) {
            case Draft:
                onDelete(mState, State.Delete);
                setState(State.Delete);
                break;
            case Returned:
            case DraftReturned:
                onDelete(mState, State.Delete);
                setState(State.Delete);
                break;
            case DraftSubmitted:
                onDelete(mState, State.Delete);
                setState(State.Delete);
                break;
            case DraftApproved:
                onDelete(mState, State.Delete);
                setState(State.Delete);
                break;
            case Submitted:
            case ReSubmitted:
            case Approved:
            case Canceled:
            case ApprovedLock:
                throw new IllegalStateChangeException(mState);
        }
    }

    /**
     * Only Approved can be withdrawn, moving to DraftApproved. Delete matches no case and is
     * silently ignored; every other state throws.
     */
    public void withdrawSubmission() {
        switch (mState) {
            case Approved:
                onWithdraw(mState, State.DraftApproved);
                setState(State.DraftApproved);
                break;
            case Draft:
            case Create:
            case Returned:
            case ReSubmitted:
            case Submitted:
            case ApprovedLock:
            case Canceled:
            case DraftApproved:
            case DraftReturned:
            case DraftSubmitted:
                throw new IllegalStateChangeException(mState);
        }

    }

    public enum State {
        Create,
        Canceled,
        Draft,
        DraftApproved,
        DraftReturned,
        DraftSubmitted,
        Delete,
        Returned,
        Submitted,
        ReSubmitted,
        Approved,
        ApprovedLock;

        /**
         * Each constant returns its own name; the hyphenated labels for display come from
         * getStateStringByState instead.
         */
        @Override
        public String toString() {
            switch (this) {
                case Create:
                    return "Create";
                case Draft:
                    return "Draft";
                case DraftApproved:
                    return "DraftApproved";
                case DraftReturned:
                    return "DraftReturned";
                case DraftSubmitted:
                    return "DraftSubmitted";
                case Delete:
                    return "Delete";
                case Returned:
                    return "Returned";
                case Submitted:
                    return "Submitted";
                case ReSubmitted:
                    return "ReSubmitted";
                case Approved:
                    return "Approved";
                case Canceled:
                    return "Canceled";
                case ApprovedLock:
                    return "ApprovedLock";
                default:
                    return super.toString();
            }
        }
    }

    /**
     * An inner class, so it is created only within a TEReportState instance. Its message is the
     * state name plus " error.", e.g. "Approved error.".
     */
    class IllegalStateChangeException extends RuntimeException {
        IllegalStateChangeException(State state) {
            super(state + " error.");
        }
    }

    public static class ErrorStateException extends RuntimeException {
        public ErrorStateException() {
            super();
        }

        public ErrorStateException(String message) {
            super(message);
        }

    }

    /**
     * Returns 0 for Create; the three draft-of variants share one code. For example, ReSubmitted
     * gives 998 and DraftReturned gives 42.
     */
    public static int getCodeByState(State state) {
        int code = 0;
        switch (state) {
            case Create:
                code = 0;
                break;
            case Draft:
                code = REPORT_STATE_SERVER_CODE_NOT_SUBMITTED;
                break;
            case DraftApproved:
            case DraftReturned:
            case DraftSubmitted:
                // Because getStateByCode turns 42 back into DraftSubmitted, a DraftApproved or
                // DraftReturned state that goes out as a code and back becomes DraftSubmitted.
                code = REPORT_STATE_SERVER_CODE_WITHDRAW;
                break;
            case Delete:
                code = REPORT_STATE__CODE_DELETE;
                break;
            case Returned:
                code = REPORT_STATE_SERVER_CODE_RETURNED;
                break;
            case Submitted:
                code = REPORT_STATE_SERVER_CODE_SUBMITTED;
                break;
            case ReSubmitted:
                code = REPORT_STATE__CODE_RESUBMIT;
                break;
            case Approved:
                code = REPORT_STATE_SERVER_CODE_APPROVED;
                break;
            case Canceled:
                code = REPORT_STATE_SERVER_CODE_CANCELED;
                break;
            case ApprovedLock:
                code = REPORT_STATE_SERVER_CODE_LOCKED;
                break;
            default:
                LogUtils.logError(TAG, "error state : " + state);
                break;
        }
        return code;
    }

    /**
     * An unknown code logs an error and returns Draft. That includes 0, which getCodeByState gives
     * for Create, so Create does not survive a round trip through codes.
     */
    public static State getStateByCode(int code) {
        State state = State.Draft;
        switch (code) {
            case REPORT_STATE_SERVER_CODE_NOT_SUBMITTED:
                state = State.Draft;
                break;
            case REPORT_STATE_SERVER_CODE_SUBMITTED:
                state = State.Submitted;
                break;
            case REPORT_STATE_SERVER_CODE_APPROVED:
                state = State.Approved;
                break;
            case REPORT_STATE_SERVER_CODE_CANCELED:
                state = State.Canceled;
                break;
            case REPORT_STATE_SERVER_CODE_LOCKED:
                state = State.ApprovedLock;
                break;
            case REPORT_STATE_SERVER_CODE_WITHDRAW:
                state = State.DraftSubmitted;
                break;
            case REPORT_STATE_SERVER_CODE_RETURNED:
                state = State.Returned;
                break;
            case REPORT_STATE__CODE_RESUBMIT:
                state = State.ReSubmitted;
                break;
            case REPORT_STATE__CODE_DELETE:
                state = State.Delete;
                break;
            default:
                LogUtils.logError(TAG, "error state code " + code);
                break;
        }
        return state;
    }

    /**
     * Returns 1 for Create, 2 for draft, submitted and returned states, and 3 for Approved,
     * Canceled and ApprovedLock. Delete has no case, so it logs an error and returns the default
     * 1.
     */
    public static int getViewModeByState(State state) {
        int viewType = 1;
        switch (state) {
            case Create:
                viewType = 1;
                break;
            case DraftReturned:
            case DraftSubmitted:
            case DraftApproved:
            case Draft:
                viewType = 2;
                break;

            case Submitted:
            case ReSubmitted:
                viewType = 2;
                break;

            case Approved:
                viewType = 3;
                break;
            case Canceled:
                viewType = 3;
                break;
            case ApprovedLock:
                viewType = 3;
                break;
            case Returned:
                viewType = 2;
                break;
            default:
                LogUtils.logError(TAG, "error state : " + state + " this state do not has view mode.");
                break;

        }
        return viewType;
    }

    /**
     * All four draft variants show as "Draft", and ReSubmitted and ApprovedLock get hyphenated
     * labels. Each enum constant has a case, so the initial "Draft" is only a starting value.
     */
    public static String getStateStringByState(State state) {
        String stateString = "Draft";
        switch (state) {
            case Create:
                stateString = "Create";
                break;
            case Draft:
            case DraftApproved:
            case DraftReturned:
            case DraftSubmitted:
                stateString = "Draft";
                break;
            case Delete:
                stateString = "Delete";
                break;
            case Returned:
                stateString = "Returned";
                break;
            case Submitted:
                stateString = "Submitted";
                break;
            case ReSubmitted:
                stateString = "Re-Submitted";
                break;
            case Approved:
                stateString = "Approved";
                break;
            case Canceled:
                stateString = "Canceled";
                break;
            case ApprovedLock:
                stateString = "Approved-Lock";
                break;
        }
        return stateString;


    }

}
