package org.tn.qa.automation.httpserver;

import org.eclipse.jetty.server.handler.ResourceHandler;

/**
 * Serves the files under the resource base of its context (for example a run's report folder):
 * GET answers the file's bytes, or 404 when there is no such file.
 */
public class SATHttpHandler extends ResourceHandler
{
	public SATHttpHandler()
	{
		// A request for a folder gets no listing of its files.
		setDirectoriesListed(false);
	}
}
