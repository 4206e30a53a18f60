package com.valvavex.lib.core;

parcelable ConnectionStatus;
