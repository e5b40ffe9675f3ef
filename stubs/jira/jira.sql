-- Stand-in (stubs/) for the Jira database that AutoImport reads: only the two tables and the
-- columns that it queries.
CREATE TABLE IF NOT EXISTS project (
  ID DECIMAL(18,0) NOT NULL PRIMARY KEY,
  pkey VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS jiraissue (
  ID DECIMAL(18,0) NOT NULL PRIMARY KEY,
  project DECIMAL(18,0),
  issuenum DECIMAL(18,0)
);
