-- Primeiros dados do banco do primeiro tenant (o tenant 1 de dados-iniciais.sql, contexto tenant-1),
-- como a licença os deixaria: o administrador, com o uuid e a senha da sua cópia no banco principal, e o
-- seu controle da instalação 1, a primeira do banco principal.
INSERT INTO seguranca.usuario (id, inclusao, status, uuid, ativo, login, nome, email, senha, tipo) VALUES (nextval('seguranca.usuario_id_seq'), now(), 0, '00000000-0000-4000-8000-000000000001', true, 'admin', 'admin', 'admin@mozaiko.local', '21232f297a57a5a743894a0e4a801fc3', 2);
INSERT INTO sistema.usuarioctrl (id, inclusao, status, uuid, instalacaoid, usuarioid) VALUES (nextval('sistema.usuarioctrl_id_seq'), now(), 0, gen_random_uuid(), 1, currval('seguranca.usuario_id_seq'));
