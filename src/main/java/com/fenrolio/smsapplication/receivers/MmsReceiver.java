/*
 * All behaviour comes from PushReceiver, since this subclass adds no members.
 */
package com.fenrolio.smsapplication.receivers;

import com.android.mms.transaction.PushReceiver;

public class MmsReceiver extends PushReceiver {}
