-- Primeiros dados do banco principal: o primeiro tenant, com banco próprio (o nome do banco principal
-- seguido de _1, criado e com esquema ao montar o seu pool), uma instalação e um administrador (usuário
-- admin, senha admin, guardada como o MD5 que MD5Utitlitario confere), com o uuid fixo da sua cópia no
-- banco do tenant (dados-iniciais-tenant.sql). O controle de instalação do administrador serve ao
-- servidor do PDV que use este banco.
INSERT INTO sistema.tenant (id, inclusao, status, uuid, banco) VALUES (nextval('sistema.tenant_id_seq'), now(), 0, gen_random_uuid(), current_database() || '_1');
INSERT INTO sistema.instalacao (id, inclusao, status, uuid, ativo, nome, tenantid) VALUES (nextval('sistema.instalacao_id_seq'), now(), 0, gen_random_uuid(), true, 'Mozaiko', currval('sistema.tenant_id_seq'));
INSERT INTO seguranca.usuario (id, inclusao, status, uuid, ativo, login, nome, email, senha, tipo) VALUES (nextval('seguranca.usuario_id_seq'), now(), 0, '00000000-0000-4000-8000-000000000001', true, 'admin', 'admin', 'admin@mozaiko.local', '21232f297a57a5a743894a0e4a801fc3', 2);
INSERT INTO sistema.usuario_instalacao (id, inclusao, status, uuid, tipousuario, instalacaoid, usuarioid) VALUES (nextval('sistema.usuario_instalacao_id_seq'), now(), 0, gen_random_uuid(), 2, currval('sistema.instalacao_id_seq'), currval('seguranca.usuario_id_seq'));
INSERT INTO sistema.usuarioctrl (id, inclusao, status, uuid, instalacaoid, usuarioid) VALUES (nextval('sistema.usuarioctrl_id_seq'), now(), 0, gen_random_uuid(), currval('sistema.instalacao_id_seq'), currval('seguranca.usuario_id_seq'));
