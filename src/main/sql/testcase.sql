-- 测试用例库(AutoImport导入的表)
CREATE TABLE IF NOT EXISTS qm_test_case_set (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  name VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS qm_test_case (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  test_case_num VARCHAR(64),
  name VARCHAR(255),
  case_type VARCHAR(8),
  suit_id VARCHAR(64),
  create_by VARCHAR(64),
  create_time DATETIME,
  update_by VARCHAR(64),
  update_time DATETIME,
  version VARCHAR(16),
  importance VARCHAR(8),
  precondition TEXT,
  test_data TEXT,
  summary TEXT,
  last_result VARCHAR(16),
  del_flag CHAR(1),
  exec_type VARCHAR(8),
  case_status VARCHAR(8),
  review_status VARCHAR(8),
  remark TEXT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS qm_issue_to_case (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  issue_id VARCHAR(64),
  issue_key VARCHAR(64),
  case_id VARCHAR(64),
  update_time DATETIME,
  create_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  del_flag CHAR(1),
  sync_flag CHAR(1)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS qm_test_case_step (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  case_id INT,
  step_num INT,
  step_desc TEXT,
  expected_result TEXT,
  update_time DATETIME,
  create_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  del_flag CHAR(1)
) DEFAULT CHARSET=utf8mb4;
