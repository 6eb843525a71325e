package com.fenrolio.smsapplication.receivers;

import c.a.b.b.i;

/**
 * All behaviour is inherited. This subclass adds nothing of its own.
 */
public class MmsReceiver extends i {}
