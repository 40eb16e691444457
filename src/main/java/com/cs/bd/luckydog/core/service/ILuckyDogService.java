/*
 * Declares the service's calls and carries them across processes by hand. Within the service's own
 * process, asInterface returns the stub itself; from any other process it returns a Proxy.
 * Proxy.call writes the interface token and the arguments and transacts with code
 * FIRST_CALL_TRANSACTION plus the method's index. LuckyDogServiceStub.onTransact checks the token,
 * reads the arguments back in the same order, calls the implementation and writes the result. The
 * two booleans travel as 1 or 0, and every other result travels as a possibly null string, so both
 * sides must keep the same index for each method.
 */
package com.cs.bd.luckydog.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The Lucky Dog service's binder interface, written by hand (there is no .aidl). Results cross
 * the process boundary as JSON strings, null when there is none.
 */
public interface ILuckyDogService extends IInterface {

    boolean isInitialized() throws RemoteException;

    boolean isSetup() throws RemoteException;

    String getCreditsSync() throws RemoteException;

    String getSlotPossibility(int scene) throws RemoteException;

    String queryEventSync(int sequence) throws RemoteException;

    String launchSingleEventSync(int sequence) throws RemoteException;

    String launchEventSync(int sequence) throws RemoteException;

    String requestEventSync(int sequence) throws RemoteException;

    String getCurrencySync() throws RemoteException;

    String getGoodsSync(int goodsStyle) throws RemoteException;

    String onRedeemSync(RedeemParamsParcel redeemParams) throws RemoteException;

    String getRedeemRecordSync() throws RemoteException;

    String getGoodsRecoverySync() throws RemoteException;

    String consumeSync(ConsumeParamsParcel consumeParams) throws RemoteException;

    /**
     * The service side: unpacks each call and answers it. Transaction codes follow the order of
     * the methods above.
     */
    abstract class LuckyDogServiceStub extends Binder implements ILuckyDogService {

        /**
         * Written by the proxy through writeInterfaceToken, checked by enforceInterface, and used
         * as the key for queryLocalInterface; both sides must use the same string.
         */
        static final String DESCRIPTOR = "com.cs.bd.luckydog.core.service.ILuckyDogService";

        public LuckyDogServiceStub() {
            // Registers this stub under DESCRIPTOR so that queryLocalInterface within the same
            // process finds it and asInterface can skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** The stub itself within its own process, else a proxy that transacts with it. */
        public static ILuckyDogService asInterface(IBinder binder) {
            // A null binder, for example one passed in before the service has connected, gives
            // null rather than a proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILuckyDogService) {
                return (ILuckyDogService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the 14 codes from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 13 are
            // handled here; others, such as system codes, go to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 13) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws a SecurityException when the caller's interface token is not DESCRIPTOR,
            // before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            Object result;
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: result = isInitialized(); break;
                case 1: result = isSetup(); break;
                case 2: result = getCreditsSync(); break;
                case 3: result = getSlotPossibility(data.readInt()); break;
                case 4: result = queryEventSync(data.readInt()); break;
                case 5: result = launchSingleEventSync(data.readInt()); break;
                case 6: result = launchEventSync(data.readInt()); break;
                case 7: result = requestEventSync(data.readInt()); break;
                case 8: result = getCurrencySync(); break;
                case 9: result = getGoodsSync(data.readInt()); break;
                // A flag int comes first: 0 gives null, and anything else means a parcel follows;
                // this matches Proxy.call, which writes 1 or 0.
                case 10: result = onRedeemSync(data.readInt() != 0 ? RedeemParamsParcel.CREATOR.createFromParcel(data) : null); break;
                case 11: result = getRedeemRecordSync(); break;
                case 12: result = getGoodsRecoverySync(); break;
                // After the range check above, only index 13 reaches this branch.
                default: result = consumeSync(data.readInt() != 0 ? ConsumeParamsParcel.CREATOR.createFromParcel(data) : null); break;
            }
            // Written before the result so that the proxy's readException finds no exception and
            // then reads the value.
            reply.writeNoException();
            // Only indices 0 and 1 give a Boolean, which becomes 1 or 0; every other result is a
            // String, possibly null, that the proxy reads back with readString.
            if (result instanceof Boolean) {
                reply.writeInt((Boolean) result ? 1 : 0);
            } else {
                reply.writeString((String) result);
            }
            return true;
        }

        /** The client side in another process. */
        private static class Proxy implements ILuckyDogService {
            /**
             * The service's binder from another process; every call is sent through it.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends the call; ints are written as they are, a Parcelable (or null) behind a flag. */
            private Parcel call(int index, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        // An Integer is written as a plain int; any other non-null argument must
                        // be a Parcelable, which is written after a flag of 1.
                        if (arg instanceof Integer) {
                            data.writeInt((Integer) arg);
                        } else if (arg != null) {
                            data.writeInt(1);
                            ((Parcelable) arg).writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    // Flags 0 make this a blocking call that returns once the service has written
                    // its reply.
                    mRemote.transact(FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    // Rethrows an exception that the service wrote into the reply; otherwise it
                    // moves past the no-exception marker to the result.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Reads 1 or 0 as written by onTransact and recycles the reply on every path.
             */
            private boolean callBoolean(int index) throws RemoteException {
                Parcel reply = call(index);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            /**
             * Reads the possibly null string result and recycles the reply on every path.
             */
            private String callString(int index, Object... args) throws RemoteException {
                Parcel reply = call(index, args);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                return callBoolean(0);
            }

            @Override
            public boolean isSetup() throws RemoteException {
                return callBoolean(1);
            }

            @Override
            public String getCreditsSync() throws RemoteException {
                return callString(2);
            }

            @Override
            public String getSlotPossibility(int scene) throws RemoteException {
                return callString(3, scene);
            }

            @Override
            public String queryEventSync(int sequence) throws RemoteException {
                return callString(4, sequence);
            }

            @Override
            public String launchSingleEventSync(int sequence) throws RemoteException {
                return callString(5, sequence);
            }

            @Override
            public String launchEventSync(int sequence) throws RemoteException {
                return callString(6, sequence);
            }

            @Override
            public String requestEventSync(int sequence) throws RemoteException {
                return callString(7, sequence);
            }

            @Override
            public String getCurrencySync() throws RemoteException {
                return callString(8);
            }

            @Override
            public String getGoodsSync(int goodsStyle) throws RemoteException {
                return callString(9, goodsStyle);
            }

            @Override
            public String onRedeemSync(RedeemParamsParcel redeemParams) throws RemoteException {
                // A null redeemParams is sent as a flag of 0 and reaches the service as null.
                return callString(10, redeemParams);
            }

            @Override
            public String getRedeemRecordSync() throws RemoteException {
                return callString(11);
            }

            @Override
            public String getGoodsRecoverySync() throws RemoteException {
                return callString(12);
            }

            @Override
            public String consumeSync(ConsumeParamsParcel consumeParams) throws RemoteException {
                return callString(13, consumeParams);
            }
        }
    }
}
