/*
 * Persists one result reported back for a MensagemMQ. A result holds an item UUID, a JSON content
 * string, a readable message, an exception text, a result type that defaults to failure, and a
 * sync status. Each result is the owning side of the link to its message through mensagemmqid. The
 * parent's cascade saves and loads results with the message. Type and status pass through their
 * enums on every get and set.
 */
package br.com.norterel.modelo.erp.integracao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.StringJsonUserType;
import br.com.norterel.modelo.erp.integracao.enumerador.MensagenMQEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.TipoMensagemMQRetornoEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;

@Entity
@Table(name = "mensagemmqretorno", schema = "sistema", indexes = {
    @Index(name = "mensagemmqretorno_pkey", columnList = "id", unique = true),
    @Index(name = "mensagemmqretorno_mensagemmq_fkey", columnList = "mensagemmqid")
})
@TypeDefs(
    @TypeDef(name = "stringJsonObject", typeClass = StringJsonUserType.class)
)
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.mensagemmqretorno_id_seq", allocationSize = 1)
public class MensagemMQRetorno extends EntidadeBase<Long> {

    // The serialization id for this entity class.
    private static final long serialVersionUID = 5784658309201979630L;
    @Column(name = "itemuuid")
    private String itemUuid;
    // A new result is typed FALHA unless setTipo changes it. The report formatter renders the code
    // through TipoMensagemMQRetornoEnum.
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = TipoMensagemMQRetornoEnum.class)
    private Integer tipo = TipoMensagemMQRetornoEnum.FALHA.getValue();
    // The content is required and not empty, and it is mapped through the stringJsonObject user
    // type declared on this class.
    @NotEmpty
    @Column(nullable = false)
    @Type(type = "stringJsonObject")
    private String conteudo;
    @Column
    private String mensagem;
    @Column
    private String excecao;
    @Column(nullable = false)
    private Integer situacao = MensagenMQEnum.NAO_SINCRONIZADO.getValue();
    // This side writes mensagemmqid. The column allows null, so a result saved before
    // setMensagemMQ is called has no parent. The field is the Jackson back reference "mensagem-mq"
    // and is omitted from serialized JSON.
    @ManyToOne
    @JsonBackReference("mensagem-mq")
    @JoinColumn(name = "mensagemmqid", referencedColumnName = "id")
    private MensagemMQ mensagemMQ;

    public MensagemMQRetorno() {
    }

    // The constructor builds a failure result. Type keeps its FALHA default and status is set to
    // NAO_SINCRONIZADO. For example, ("u1", "{}", "", null) stores the fixed fallback text as
    // mensagem because the given message is empty. A whitespace-only message is not empty and is
    // kept as given. The parent message must still be set afterwards.
    public MensagemMQRetorno(String itemUuid, String conteudo, String mensagem, String excecao) {
        this.itemUuid = itemUuid;
        this.conteudo = conteudo;
        this.mensagem = mensagem != null && !mensagem.isEmpty() ? mensagem : "Ocorreu um erro ao tentar salvar o registro";
        this.excecao = excecao;
        this.situacao = MensagenMQEnum.NAO_SINCRONIZADO.getValue();
    }

    public String getItemUuid() {
        return itemUuid;
    }

    public void setItemUuid(String itemUuid) {
        this.itemUuid = itemUuid;
    }

    // The type is read and written as the code of the constant that
    // TipoMensagemMQRetornoEnum.fromValue resolves. The getter throws a NullPointerException if
    // fromValue returns null.
    public Integer getTipo() {
        return TipoMensagemMQRetornoEnum.fromValue(tipo).getValue();
    }

    public void setTipo(Integer tipo) {
        this.tipo = TipoMensagemMQRetornoEnum.fromValue(tipo).getValue();
    }

    public String getConteudo() {
        return conteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getExcecao() {
        return excecao;
    }

    public void setExcecao(String excecao) {
        this.excecao = excecao;
    }

    // The status is checked through MensagenMQEnum the same way.
    public Integer getSituacao() {
        return MensagenMQEnum.fromValue(situacao).getValue();
    }

    public void setSituacao(Integer situacao) {
        this.situacao = MensagenMQEnum.fromValue(situacao).getValue();
    }

    public MensagemMQ getMensagemMQ() {
        return mensagemMQ;
    }

    public void setMensagemMQ(MensagemMQ mensagemMQ) {
        this.mensagemMQ = mensagemMQ;
    }
}
