/*
 * Answers GET, HEAD and POST alike with a plain-text, uncached body made of a status word, a space
 * and a detail. doGet sets the headers and the writer, then hands the writer to buildMessage,
 * which subclasses override to put in their own check. The writer is flushed and closed after
 * buildMessage returns or throws, so overrides must only append.
 */
package com.bravinia.commons.http.servlets.monitor;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Special PONGPING server.
 * <p />
 * Return "OK" followed by the current server date.
 * 
 */
public class PongPingServlet extends HttpServlet {

	/** Serial UID. */
	private static final long serialVersionUID = 6436601852499270876L;

	/** Java pattern for print date. */
	protected static final String DATE_PATTERN = "yyyy/MM/dd HH:mm:ss";

	/** Servlet info return by PONGPING handler. */
	protected static final String PONG_PING_INFO = "PONGPING";

	/** Pong ping response when everything fine. */
	protected static final String PONG_PING_OK = "OK";

	/** Pong ping response when error. */
	protected static final String PONG_PING_ERROR = "ERR";

	/** Logger. */
	protected final Log logger = LogFactory.getLog(this.getClass());

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
		// The level check skips building the log text when debug is off.
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(MessageFormat.format("Entering in {0}.", this.getClass().getSimpleName()));
		}
		// The headers must be set before getWriter so the encoding applies to the writer it
		// returns.
		resp.setContentType("text/plain");
		resp.setCharacterEncoding("UTF-8");
		// These three headers stop browsers and proxies from caching, so every probe reaches the
		// server.
		resp.setHeader("Cache-Control", "no-cache");
		resp.setHeader("Pragma", "no-cache");
		resp.setDateHeader("Expires", 0);
		final PrintWriter writer = resp.getWriter();
		// The finally block ends the response even when buildMessage throws a runtime exception,
		// which then still leaves doGet.
		try {
			buildMessage(writer);
		} finally {
			writer.flush();
			writer.close();
		}
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(MessageFormat.format("{0} send response.", this.getClass().getSimpleName()));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doHead(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
		// HEAD and POST give the same handling as GET, so any method works as a probe.
		doGet(req, resp);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doPost(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getServletInfo() {
		return PONG_PING_INFO;
	}

	/**
	 * Common part to build message.
	 * 
	 * @param writer : {@link PrintWriter}
	 */
	protected void buildMessage(final PrintWriter writer) {
		// SimpleDateFormat keeps mutable state, so a new one per call avoids sharing it between
		// request threads.
		final DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
		// The date uses the server's default time zone, giving "OK " then a date like yyyy/MM/dd
		// HH:mm:ss.
		final String message = MessageFormat.format("{0} {1}", PONG_PING_OK, dateFormat.format(new Date()));
		writer.append(message);
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(MessageFormat.format("Message of {0}: {1}.", this.getClass().getSimpleName(), message));
		}

	}

}
