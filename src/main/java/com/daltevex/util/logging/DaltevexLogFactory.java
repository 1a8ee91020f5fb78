/*
 * Commons Logging factory that gives out one SimpleLog per name, kept in a map and set to report
 * errors only; the attribute methods store and return nothing.
 */
package com.daltevex.util.logging;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogConfigurationException;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.logging.impl.SimpleLog;

/** LogFactory implementation for Daltevex.
 *
 */
public class DaltevexLogFactory extends LogFactory {
	private Map logs = new HashMap();

	public Object getAttribute(String name) {
		return null;
	}

	public String[] getAttributeNames() {
		return new String[0];
	}

	public Log getInstance(Class aClass) throws LogConfigurationException {
		return getInstance(aClass.getName());
	}

	/**
	 * A second call with the same name returns the cached log, and a Class is looked up by its
	 * fully qualified name.
	 */
	public Log getInstance(String name) throws LogConfigurationException {
		if (logs.containsKey(name))
			return (Log) logs.get(name);

		SimpleLog l = new SimpleLog(name);
		l.setLevel(SimpleLog.LOG_LEVEL_ERROR);
		logs.put(name, l);
		return l;
	}

	/**
	 * After clearing, later lookups build fresh logs.
	 */
	public void release() {
		logs.clear();
	}

	public void removeAttribute(String name) {
	}

	public void setAttribute(String name, Object value) {
	}
}
